package ie.telrelix.gticket.data;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;
import ie.telrelix.gticket.models.DutyRosterListingItem;
import ie.telrelix.gticket.models.EnforcementZone;
import ie.telrelix.models.EnforcementLocation;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read-only queries over the local SQLite store. Most methods catch every exception and return
 * what was gathered so far, so an empty list can mean either no rows or a failed query.
 */
public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsAllRoles(int eventId){
        List<DutyRosterByRoleLocationInfo> items = new ArrayList<>();

        StringBuilder sql = new StringBuilder();

        // StaffOnDuty counts individuals of each roster entry who have actually started
        sql.append("SELECT r.LocationID,l.LocationName,r.UserRoleID,SUM(StaffNumber) AS StaffNumber," +
                "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS StaffOnDuty " +
                "FROM DutyRoster r " +
                "LEFT OUTER JOIN EnforcementLocation l ON r.LocationID = l.LocationID " +
                "WHERE (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours') AND (EndTime >= datetime('now','localtime')))" +
                " AND EventID = ? " +
                "GROUP BY l.LocationName ORDER BY l.LocationName");

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql.toString(), new String[]{String.valueOf(eventId)});
            if (cursor.moveToFirst()) {
                int locationId;
                String locationName;
                int roleTypeID;
                int staffRequired;
                int staffOnDuty;
                do {
                    // -1 is the default passed in case a column reads as null, such as
                    // LocationName and LocationID from an unmatched LEFT OUTER JOIN.
                    locationId = SQLiteHelper.getInt(cursor,"LocationID", -1);
                    locationName = SQLiteHelper.getString(cursor,"LocationName", "");
                    roleTypeID = SQLiteHelper.getInt(cursor,"UserRoleID", -1);
                    staffRequired = SQLiteHelper.getInt(cursor,"StaffNumber", -1);
                    staffOnDuty = SQLiteHelper.getInt(cursor,"StaffOnDuty", -1);

                    DutyRosterByRoleLocationInfo item = new DutyRosterByRoleLocationInfo();
                    item.setLocationId(locationId);
                    item.setLocationName(locationName);
                    item.setRoleTypeId(roleTypeID);
                    item.setStaffRequired(staffRequired);
                    item.setStaffOnDuty(staffOnDuty);

                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsByRole(int eventId, int roleTypeId){
        List<DutyRosterByRoleLocationInfo> items = new ArrayList<>();
        StringBuilder sql = new StringBuilder();

        // Same time window as getDutyRosterActualsAllRoles, but with no grouping. There is one
        // item per roster entry for the given role, and StaffOnDuty counts only that entry's
        // started individuals.
        sql.append("SELECT r.LocationID,l.LocationName,StaffNumber,UserRoleID " +
                ",(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS StaffOnDuty" +
                " FROM DutyRoster r " +
                "LEFT OUTER JOIN EnforcementLocation l ON r.LocationID = l.LocationID " +
                "WHERE (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours'))" +
                " AND (EndTime >= datetime('now','localtime')) " +
                "AND EventID = ? " +
                "AND UserRoleID = ?" +
                " ORDER BY r.LocationID");

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql.toString(), new String[]{String.valueOf(eventId), String.valueOf(roleTypeId)});
            if (cursor.moveToFirst()) {
                int locationId;
                String locationName;
                int roleTypeID;
                int staffRequired;
                int staffOnDuty;
                do {
                    locationId = SQLiteHelper.getInt(cursor,"LocationID", -1);
                    locationName = SQLiteHelper.getString(cursor,"LocationName", "");
                    roleTypeID = SQLiteHelper.getInt(cursor,"UserRoleID", -1);
                    staffRequired = SQLiteHelper.getInt(cursor,"StaffNumber", -1);
                    staffOnDuty = SQLiteHelper.getInt(cursor,"StaffOnDuty", -1);

                    DutyRosterByRoleLocationInfo item = new DutyRosterByRoleLocationInfo();
                    item.setLocationId(locationId);
                    item.setLocationName(locationName);
                    item.setRoleTypeId(roleTypeID);
                    item.setStaffRequired(staffRequired);
                    item.setStaffOnDuty(staffOnDuty);

                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * A value of 0 for locationId or roleTypeId means "do not filter on it". Lists people
     * currently on duty: they have started, have not ended, and were planned from today onward.
     */
    public List<DutyRosterListingItem> getDutyRosterListing(int locationId, int roleTypeId){
        List<DutyRosterListingItem> items = new ArrayList<>();
        StringBuilder sql = new StringBuilder();

        sql.append("SELECT p.PersonID,dri.PlanStartTime,dri.ActualStartTime,dri.UserRoleID,(p.FirstName || ' ' || p.LastName) AS FullName " +
                "FROM DutyRosterIndividual dri " +
                "INNER JOIN Person p ON dri.PersonID = p.PersonID ");
        String[] selectionArgs;
        // If both are 0, the else branch runs and binds 0 to both placeholders.
        if(locationId != 0 && roleTypeId == 0){
            sql.append("WHERE dri.LocationID = ? ");
            selectionArgs = new String[]{String.valueOf(locationId)};
        }
        else if(locationId == 0 && roleTypeId != 0){
            sql.append("WHERE dri.UserRoleID = ? ");
            selectionArgs = new String[]{String.valueOf(roleTypeId)};
        }
        else {
            // The order of selectionArgs must match the placeholder order: UserRoleID first, then
            // LocationId.
            sql.append("WHERE dri.UserRoleID = ? AND dri.LocationId = ? ");
            selectionArgs = new String[]{String.valueOf(roleTypeId), String.valueOf(locationId)};
        }
        // Each branch ends its WHERE clause with a trailing space, so this AND can be appended
        // directly.
        sql.append("AND dri.PlanStartTime >= date('now','localtime') AND (dri.ActualStartTime IS NOT NULL AND dri.ActualEndTime IS NULL)");

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql.toString(), selectionArgs);
            if (cursor.moveToFirst()) {
                long personId;
                String planStart;
                String actualStart;
                String fullname;
                do {
                    personId = SQLiteHelper.getLong(cursor,"PersonID", 0L);
                    planStart = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                    actualStart = SQLiteHelper.getString(cursor, "ActualStartTime", "");
                    // "NoNaMe" is only the fallback passed for FullName. Concatenating with ||
                    // gives null if either name part is null.
                    fullname = SQLiteHelper.getString(cursor,"FullName", "NoNaMe");

                    DutyRosterListingItem item = new DutyRosterListingItem();
                    item.setPersonId(personId);
                    // The role comes from the argument, not from the row's UserRoleID. When
                    // roleTypeId is 0, every item gets role 0.
                    item.setRoleType(roleTypeId);
                    item.setFullName(fullname);

                    try {
                        // A null PlanStartTime reads as "" and is passed straight to
                        // TimeHelper.getTimeStamp.
                        item.setShiftPlanStart(TimeHelper.getTimeStamp(planStart));
                        item.setShiftActualStart(TimeHelper.getTimeStamp(actualStart));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        logger.error(e.getMessage());
                        // On the first unparsable time, the method stops and returns the items
                        // built so far. The finally block still closes the cursor.
                        return items;
                    }

                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public List<EnforcementZone> getEnforcementZonesByEvent(int eventId) {
        List<EnforcementZone> enforcementZones = new ArrayList<>();
        StringBuilder sql = new StringBuilder();

        // DISTINCT collapses duplicates when a zone is linked to the event through several
        // EventToVenue rows. COLLATE NOCASE sorts "apron" and "Apron" together.
        sql.append("SELECT DISTINCT z.ZoneID,z.ZoneName,z.OrganisationID FROM EnforcementZone z " +
                "INNER JOIN EventToVenue v ON z.ZoneID = v.ZoneID " +
                "INNER JOIN Event e ON e.EventID = v.EventID " +
                "WHERE e.EventID = ? ORDER BY z.ZoneName COLLATE NOCASE");

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql.toString(), new String[]{String.valueOf(eventId)});
            if (cursor.moveToFirst()) {
                int zoneId;
                String zoneName;
                int organisationId;
                do {
                    zoneId = SQLiteHelper.getInt(cursor,"ZoneID", 0);
                    zoneName = SQLiteHelper.getString(cursor,"ZoneName", "");
                    organisationId = SQLiteHelper.getInt(cursor,"OrganisationID", 0);

                    EnforcementZone item = new EnforcementZone();
                    item.setZoneID(zoneId);
                    item.setZoneName(zoneName);
                    item.setOrganisationID(organisationId);

                    enforcementZones.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return enforcementZones;
    }


    public List<EnforcementZone> getEnforcementZonesByOrganisation(int organisationId) {
        List<EnforcementZone> enforcementZones = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The ORDER BY is carried inside the where-clause string. This only works if
            // getFiltered appends the selection unchanged as the last part of the statement.
            String whereClause = "OrganisationID=? " +
                                "ORDER BY ZoneName COLLATE NOCASE";

            cursor = getDatabaseHelper().getFiltered("EnforcementZone",
                    DataContract.enforcementZonesProjection, whereClause, new String[]{String.valueOf(organisationId)});
            if (cursor.moveToFirst()) {
                int zoneId;
                String zoneName;
                do {
                    zoneId = SQLiteHelper.getInt(cursor,"ZoneID", 0);
                    zoneName = SQLiteHelper.getString(cursor,"ZoneName", "");

                    EnforcementZone item = new EnforcementZone();
                    item.setZoneID(zoneId);
                    item.setZoneName(zoneName);
                    // OrganisationID is taken from the argument rather than read from the row;
                    // every row already matched it.
                    item.setOrganisationID(organisationId);

                    enforcementZones.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This message is logged only on the failure path.
            logger.info("Fetched all enforcement zones in organisation ID " + organisationId);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return enforcementZones;
    }

    public List<EnforcementZone> GetEventEnforcementZones(int organisationId, int locationId) {
        List<EnforcementZone> enforcementZones = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The ID is concatenated rather than bound. Because it is an int, the text can only be
            // digits and an optional minus sign.
            String whereClause = "OrganisationID=" + String.valueOf(organisationId);
            String orderBy     = "ZoneName";
            cursor = getDatabaseHelper().getFilteredOrdered("EnforcementZone",
                    DataContract.enforcementZonesProjection, whereClause, orderBy);
            if (cursor.moveToFirst()) {
                int zoneId;
                String zoneName;
                do {
                    zoneId = SQLiteHelper.getInt(cursor,"ZoneID", 0);
                    zoneName = SQLiteHelper.getString(cursor,"ZoneName", "");

                    EnforcementZone item = new EnforcementZone();
                    item.setZoneID(zoneId);
                    item.setZoneName(zoneName);
                    // As above, the organisation comes from the argument.
                    item.setOrganisationID(organisationId);

                    enforcementZones.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("Fetched all enforcement zones in organisation ID " + organisationId);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return enforcementZones;
    }

    /**
     * Returns null when no zone has this ID. A zone with a null name gives "". Unlike the other
     * methods, there is no try/finally, so an exception here propagates and the cursor is not
     * closed.
     */
    public String getEnforcementZoneName(int enforcementZoneId) {
        String enforcentZoneName = null;
        Cursor cursor = null;
        String sql = " SELECT ZoneName FRom EnforcementZone WHERE ZoneID = ?";
        String[] selectionArgs = {String.valueOf(enforcementZoneId)};

         cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
                    enforcentZoneName = SQLiteHelper.getString(cursor,"ZoneName", "");
        }
        cursor.close();
        return enforcentZoneName;
        }

    public List<EnforcementLocation> getEnforcementLocationsByPermitTypes(int eventID){
        List<EnforcementLocation> enforcementLocations = new ArrayList<>();

        Cursor cursor = null;

        try {
            // DISTINCT yields each location once, even if several permit types of the event map to
            // it. Because of the LEFT JOIN, a location ID missing from EnforcementLocation still
            // appears, with an empty name.
            String sql = "SELECT DISTINCT(PermitTypeToLocation.LocationID), EnforcementLocation.LocationName FROM PermitTypeToLocation " +
                    "LEFT JOIN EnforcementLocation ON EnforcementLocation.LocationID = PermitTypeToLocation.LocationID " +
                    "WHERE PermitTypeID IN (SELECT PermitTypeID FROM PermitPlan WHERE EventID = ?) " +
                    "ORDER BY EnforcementLocation.LocationName COLLATE NOCASE ";

            cursor = getDatabaseHelper().getRawQuery(sql,
                    new String[] { String.valueOf(eventID)});

            if (cursor.moveToFirst()) {

                // Replacing the list here has no effect on the result, because the earlier list is
                // still empty at this point.
                enforcementLocations = new ArrayList<>();
                do{
                    int locationId = SQLiteHelper.getInt(cursor,"LocationID", 0);
                    String locationName = SQLiteHelper.getString(cursor,"LocationName","");
                    enforcementLocations.add(new EnforcementLocation(locationId,locationName));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.debug( "DataService.getEnforcementLocations() failure.", e);
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return enforcementLocations;
    }

    public List<EnforcementLocation> getEnforcementLocations(int zoneId){
        List<EnforcementLocation> enforcementLocations = new ArrayList<>();

        Cursor cursor = null;

        try {
            // As with the zone lookup, ORDER BY rides inside the selection string passed to
            // getFiltered.
            String whereClause = "EnforcementZoneID=? " +
                    "ORDER BY LocationName COLLATE NOCASE";

            cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                   DataContract.enforcementLocationsProjection, whereClause,
                   new String[] { String.valueOf(zoneId)});

            if (cursor.moveToFirst()) {

                enforcementLocations = new ArrayList<>();
                do{
                    int locationId = SQLiteHelper.getInt(cursor,"LocationID", 0);
                    String locationName = SQLiteHelper.getString(cursor,"LocationName","");
                    // This overload records the zone ID as well;
                    // getEnforcementLocationsByPermitTypes uses the two-argument form.
                    enforcementLocations.add(new EnforcementLocation(locationId,locationName,zoneId));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.debug( "DataService.getEnforcementLocations() failure.", e);
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return enforcementLocations;
    }

    /**
     * Returns null when no location has this ID. The query runs before the try block, so a failure
     * there propagates to the caller.
     */
    public EnforcementLocation getEnforcementLocation(int locationId){
        EnforcementLocation enforcementLocation = null;
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "LocationID=" +
                        locationId );



        try {

            if (cursor.moveToFirst()) {
                String locationName = SQLiteHelper.getString(cursor,"LocationName","");
                enforcementLocation = new EnforcementLocation(locationId, locationName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug( "DataService.getEnforcementLocation()", e);
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return enforcementLocation;
    }
    /**
     * Returns "Not found" for an unknown ID. A row whose name is null gives "" instead.
     */
    public String getEnforcementLocation2(int locationId){
        String locationName = "Not found";
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "LocationID=" +
                        locationId );

        try {

            if (cursor.moveToFirst()) {
                locationName = SQLiteHelper.getString(cursor,"LocationName","");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug( "DataService.getEnforcementLocation()", e);
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return locationName;
    }
    /**
     * This method is static, as are the two below, so getDatabaseHelper must be callable without
     * an instance. It returns "NOT FOUND" when no joined row exists. If the permit has several
     * schedules, the first row's location is used.
     */
    public static String getEnforcementLocationByPermit(long permitId){
        String locationName = "NOT FOUND";
        // Every join is an INNER JOIN: a permit missing any schedule, plan or location link gives
        // "NOT FOUND".
        String sql = "SELECT l.LocationName FROM Permit p " +
                    "INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID " +
                     "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                    "INNER JOIN EnforcementLocation l on pp.LocationID = l.LocationID " +
                    "WHERE p.permitId = ?";

        Cursor cursor = null;

        try {

            cursor = getDatabaseHelper().getRawQuery(sql,
                    new String[] { String.valueOf(permitId)});

            if (cursor.moveToFirst()) {
                locationName = SQLiteHelper.getString(cursor,"LocationName","");
            }

        } catch (Exception e) {
            // Failures are only logged; the caller receives "NOT FOUND" and cannot tell it apart
            // from a missing row.
            logger.error("Error Location Name by permitId : " + permitId + " " + e.getMessage());
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return locationName;
    }
    /**
     * Only the first matching row is read. A permit type mapped to several locations returns one
     * of them, with no ORDER BY to fix which. It returns 0 when none match or on error.
     */
    public static int getLocationByPermitType(long permitTypeId){
        int locationId = 0;
        String sql = "SELECT LocationID FROM PermitTypeToLocation WHERE PermitTypeID = ?";

        Cursor cursor = null;
        logger.debug("permitTypeId: " + permitTypeId);
        try {

            cursor = getDatabaseHelper().getRawQuery(sql,
                    new String[] { String.valueOf(permitTypeId)});

            if (cursor.moveToFirst()) {
                locationId = SQLiteHelper.getInt(cursor,"LocationID",0);
            }

        } catch (Exception e) {
            logger.error("Error getting LocationId by permitTypeId : " + permitTypeId + " " + e.getMessage());
        }
        finally {
            if(cursor != null) cursor.close();
        }
        logger.debug("locationId: " + locationId);
        return locationId;
    }
    /**
     * Returns every mapped location, in the order SQLite returns them. The list is empty when none
     * match or when the query fails.
     */
    public static List<Integer> getLocationsByPermitType(long permitTypeId){
        int locationId;
        List<Integer> locations = new ArrayList<>();
        String sql = "SELECT LocationID FROM PermitTypeToLocation WHERE PermitTypeID = ?";

        Cursor cursor = null;
        logger.debug("permitTypeId: " + permitTypeId);
        try {

            cursor = getDatabaseHelper().getRawQuery(sql,
                    new String[] { String.valueOf(permitTypeId)});

            if (cursor.moveToFirst()) {
                do {
                    locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                    locations.add(locationId);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            logger.error("Error getting LocationIds by permitTypeId : " + permitTypeId + " " + e.getMessage());
        }
        finally {
            if(cursor != null) cursor.close();
        }
        logger.debug("locations: " + locations.toString());
        return locations;
    }

}
