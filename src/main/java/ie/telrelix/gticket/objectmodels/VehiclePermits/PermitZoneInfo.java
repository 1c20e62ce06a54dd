/*
 * Finds which permit zones of an organisation a parking location belongs to, and returns their IDs
 * either as a list or as one ", "-joined string. The first two methods run the same join of
 * PermitZone and PermitZoneToLocationLink directly through the SQLite helper. The third gets
 * PermitZone models from the data source instead. No state is kept between calls.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.models.permits.PermitZone;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermitZoneInfo {
    private static final Logger logger = LoggerFactory.getLogger(PermitZoneInfo.class);

    // this method return the List of zone Numbers in which the parking location falls
    public static List<Integer> getPermitZonesByLocation(int organisationID, int locationID){
        // The join has no DISTINCT, so a zone linked to the location by two link rows comes back
        // twice.
        String query = "SELECT Z.[PermitZoneID]" +
                       " FROM PermitZone Z" +
                      " INNER JOIN PermitZoneToLocationLink ZL" +
                        " ON Z.PermitZoneID = ZL.PermitZoneID" +
                      " WHERE ZL.LocationID = ?" +
                        " AND Z.OrganisationID = ?";
        Cursor cursor = null;
        List<Integer> zonelist = new ArrayList<Integer>();

        try {
            DatabaseHelper sqLiteHelper = GApplication.getDataSource().getDatabaseHelper();
            // The arguments follow placeholder order: the first ? is ZL.LocationID and the second
            // is Z.OrganisationID, so swapping them would match the wrong rows.
            cursor = sqLiteHelper.getRawQuery(query, new String[] { String.valueOf(locationID), String.valueOf(organisationID) });

            if (cursor.moveToFirst()) {
                do {
                    // -1 is the default given to the read and is treated as a sentinel below, so a
                    // row yielding it is left out.
                    int zone_id = SQLiteHelper.getInt(cursor, "PermitZoneID", -1);

                    if (zone_id != -1)
                    {
                        zonelist.add(zone_id);
                    }
                }
                while (cursor.moveToNext());
            }


        }
        catch (Exception ex) {
            // Failures are only logged: the caller gets the IDs collected before the error,
            // possibly none, and cannot tell this apart from a location with no zones.
            logger.error("Error Zone List from Location ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

       return zonelist;
    }


    // this method return the comma separated string of zone Numbers in which the parking location falls
    public static String getPermitZoneListByLocationV1(int organisationID, int locationID){
        StringBuilder zonelist = new StringBuilder();
        String query = "SELECT Z.[PermitZoneID]" +
                " FROM PermitZone Z" +
                " INNER JOIN PermitZoneToLocationLink ZL" +
                " ON Z.PermitZoneID = ZL.PermitZoneID" +
                " WHERE ZL.LocationID = ?" +
                " AND Z.OrganisationID = ?";
        Cursor cursor = null;

        try {

            boolean isFirstItem = true;

            DatabaseHelper sqLiteHelper = GApplication.getDataSource().getDatabaseHelper();
            cursor = sqLiteHelper.getRawQuery(query, new String[] { String.valueOf(locationID), String.valueOf(organisationID) });

            if (cursor.moveToFirst()) {
                do {
                    // A row yielding the null default is skipped, and the text is appended as
                    // read.
                    String zone_id = SQLiteHelper.getString(cursor, "PermitZoneID", null);

                    if (zone_id != null)
                    {
                        // The separator goes before every item but the first, so IDs 3 and 7 give
                        // "3, 7", one ID gives no comma and no rows give "".
                        if (isFirstItem) {
                            zonelist.append(zone_id);
                            isFirstItem = false;
                        } else {
                            zonelist.append(", " + zone_id);
                        }
                    }
                }
                while (cursor.moveToNext());
            }


        }
        catch (Exception ex) {
            logger.error("Error Zone List from Location ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return zonelist.toString();
    }


    // this method return the comma separated string of zone Numbers in which the parking location falls
    // This method uses DataSource to access to data
    public static String getPermitZoneListByLocation(int organisationID, int locationID){
        String zonelist;
        List<PermitZone> permitZones = GApplication.getDataSource().getPermitZonesByLocation(organisationID, locationID);

        // A null list and an empty list both give "", because the loop below never runs on an
        // empty list.
        if (permitZones == null) {
            zonelist = "";
        } else {
            StringBuilder zones = new StringBuilder();
            for ( int i = 0 ; i < permitZones.size() ; i++ ) {
                zones.append(permitZones.get(i).getPermitZoneID());

                // Here the separator follows each element except the last; for zones [3, 7] the
                // loop appends "3", ", ", "7" to make "3, 7", the same format as the V1 method.
                if ( i != permitZones.size() -1 ) {
                    zones.append(", ");
                }
            }

            zonelist = zones.toString();
        }

        return zonelist;
    }
}
