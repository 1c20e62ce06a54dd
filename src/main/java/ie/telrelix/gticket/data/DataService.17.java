package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.PersonOperationPersonStatus;
import ie.telrelix.gticket.models.PersonOrganisation;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.models.PersonAllowedRole;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService
{
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Fetches the statuses for a personStatusID and an array of organisation IDs.
     * @param organisationIDs The list of organisation IDs associated with this operation.
     * @param personStatusID The person status ID to look for.
     * @return List of items, or null when nothing was found.
     */
    public List<PersonOperationPersonStatus> getPersonOperationPersonStatuses(int[] organisationIDs, int personStatusID)
    {
        List<PersonOperationPersonStatus> items = null;
        Cursor cursor = null;

        // The ints are turned into the strings the IN (...) list binds: [3, 7] prints as "[3, 7]",
        // the brackets are cut off and the rest splits on ", " into {"3", "7"}. An empty array
        // yields {""}, so one placeholder is still made and it matches only an OrganisationID
        // equal to the empty string.
        String []organisationIDsArray = Arrays.toString(organisationIDs).substring(1, Arrays.toString(organisationIDs).length() - 1).split(", ");

        try
        {
            // One "?" is made per organisation ID so the IDs are bound as arguments rather than
            // pasted into the SQL text.
            String whereClause = "PersonStatusID = ? AND OrganisationID IN (" + getDatabaseHelper().makePlaceholders(organisationIDsArray.length) + ")";

            // Build whereArgs array
            Collection<String> whereArgsCollection = new ArrayList<String>();
            // The bind values are consumed in placeholder order, and the PersonStatusID
            // placeholder comes before the IN list in the clause.
            whereArgsCollection.add(String.valueOf(personStatusID));  // We must insert personStatusID first before the series of organisation IDs
            whereArgsCollection.addAll(Arrays.asList(organisationIDsArray));
            String[] whereArgs = whereArgsCollection.toArray(new String[0]);

            cursor = getDatabaseHelper().getRawQuery("SELECT * FROM PersonOperationPersonStatus WHERE " + whereClause, whereArgs);

            // The list is only created once a first row exists, so callers get null rather than an
            // empty list when nothing matches.
            if (cursor.moveToFirst())
            {
                items = new ArrayList<>();

                do
                {
                    int allowedOperationID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
                    int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
                    boolean isEnabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
                    boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

                    PersonOperationPersonStatus item = new PersonOperationPersonStatus();
                    item.setId(allowedOperationID);
                    item.setOperationId(operationID);
                    // The status ID is taken from the argument, which equals the row value because
                    // the query filters on it.
                    item.setPersonStatusId(personStatusID);
                    item.setIsEnabed(isEnabled);
                    item.setIsDefault(isDefault);
                    items.add(item);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally
        {
            // The cursor stays null if the query call itself threw, so it is checked before
            // closing.
            if (cursor != null)
                cursor.close();
        }

        return items;
    }

    /**
     * Fetches a singular status for a personStatusID and an operationID.
     * @param organisationID The operation ID to look for.
     * @param personStatusID The person status ID to look for.
     * @return The status item, or null when nothing was found.
     */
    public PersonOperationPersonStatus getPersonOperationPersonStatus(int organisationID, int personStatusID)
    {
        PersonOperationPersonStatus personOperationPersonStatus = null;
        Cursor cursor = null;

        try
        {
            // Get the record from the PersonOperationPersonStatus table
            cursor = getDatabaseHelper().getSingle("PersonOperationPersonStatus", DataContract.personOperationPersonStatusProjection,
                    "OperationID = ? AND PersonStatusID = ?",
                    new String[] { String.valueOf(organisationID), String.valueOf(personStatusID)});

            // Here a null cursor, not an empty one, is what signals that no record was found.
            if (cursor != null)
            {
                int allowedOperationID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
                boolean isEnabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
                boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

                // Put these values in a model object
                personOperationPersonStatus = new PersonOperationPersonStatus();
                personOperationPersonStatus.setId(allowedOperationID);
                personOperationPersonStatus.setOperationId(organisationID);
                personOperationPersonStatus.setPersonStatusId(personStatusID);
                personOperationPersonStatus.setIsEnabed(isEnabled);
                personOperationPersonStatus.setIsDefault(isDefault);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return personOperationPersonStatus;
    }

    /**
     * Gets list of organisations that a person is allowed to see.
     * @param personID The person ID.
     * @return A list of organisation objects.
     */
    public List<PersonOrganisation> getPersonOrganisations(long personID)
    {
        List<PersonOrganisation> organisations = null;
        Cursor cursor = null;

        try
        {
            // The person ID is a long, so appending it to the filter text can only produce digits
            // and an optional minus sign.
            cursor = getDatabaseHelper().getFiltered("PersonOrganisations",
                    DataContract.personOrganisationsProjection,
                    "PersonID=" + personID);

            if (cursor.moveToFirst())
            {
                organisations = new ArrayList<>();

                do
                {
                    // A row without an OrganisationID falls back to 2 here, where other reads use
                    // -1.
                    int organisationID = SQLiteHelper.getInt(cursor, "OrganisationID", 2);

                    PersonOrganisation organisation = new PersonOrganisation(personID, organisationID);
                    organisations.add(organisation);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return organisations;
    }

    /**
     * Gets the personal primary organisation for a person.
     */
    public PersonOrganisation getPrimaryPersonOrganisation(long personID)
    {
        PersonOrganisation personOrganisation = null;
        Cursor cursor = null;

        // IsPrimary DESC with LIMIT 1 picks the row flagged as primary first. When no row is
        // flagged, any one of the person's organisations is returned.
        String sql = "SELECT orgs.OrganisationID, org.OrganisationName FROM PersonOrganisations orgs INNER JOIN Organisation org ON orgs.OrganisationID = org.OrganisationID WHERE orgs.PersonID = ? ORDER BY IsPrimary DESC LIMIT 1";

        String args[] = {String.valueOf(personID)};

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, args);

            if (cursor.moveToFirst())
            {
                int orgID = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
                String orgName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                personOrganisation  = new PersonOrganisation();
                personOrganisation.setOrganisationId(orgID);
                personOrganisation.setOrganisationName(orgName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return personOrganisation;
    }

    /**
     * Gets a person organisation by operationID
     * @param operationID The organisation ID to look for.
     * @return Object of the matching organisation
     */
    public PersonOrganisation getPersonOrganisation(long personID, int operationID)
    {
        PersonOrganisation personOrganisation = null;
        Cursor cursor = null;

        // The organisation ID is matched through the join, so a result comes back only when the
        // person is linked to an organisation that also exists in Organisation.
        String sql = "SELECT org.OrganisationID, org.OrganisationName FROM PersonOrganisations po INNER JOIN Organisation org ON po.OrganisationID = org.OrganisationID WHERE po.PersonID = ? AND  org.OrganisationID = ?LIMIT 1";

        String args[] = {String.valueOf(personID), String.valueOf(operationID)};

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, args);

            if (cursor.moveToFirst())
            {
                String orgName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                personOrganisation  = new PersonOrganisation();
                // The ID is set from the argument; it equals the row's ID because the query
                // filters on it.
                personOrganisation.setOrganisationId(operationID);
                personOrganisation.setOrganisationName(orgName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return personOrganisation;
    }

    /**
     * Inserts a new personal operation into the database
     * @param operationID id of the new operation to associate with a person.
     * @return true when operation inserted, false otherwise.
     */
    public boolean insertPersonOperation(long personID, int operationID)
    {
        // Prepare data for insertion
        TimeHelper.toString(new Date());
        ContentValues values = new ContentValues();
        boolean isInserted = false;

        try
        {
            values.put("PersonID", personID);
            values.put("OrganisationID", operationID);
            // Every record inserted here is flagged as primary.
            values.put("IsPrimary", true);
            values.put("DateModified", TimeHelper.getUtcTimeStampString());
            // ChangeState is stored as SQL NULL rather than left out of the values.
            values.putNull("ChangeState");
            values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

            // Insert to PersonOrganisationsForUpload table
            if (getDatabaseHelper().insert("PersonOrganisationsForUpload", values) > 0)
            {
                isInserted = true;
            }
        }
        catch (Exception exception)
        {
            // The log text names getPersonOrganisation even though it comes from this insert
            // method.
            logger.error("DataService.getPersonOrganisation :: Error inserting new record to PersonOrganisationForUpload. " + exception.getMessage());
        }

        // This debug line is written even when the insert failed or threw.
        logger.debug("Inserted a new record to PersonOrganisationForUploadTable table.");
        return isInserted;

    }

    /**
     * Gets a list of all the role types for a specific organisation.
     * @param organisationID The organisation that you are looking for available roleTypes for.
     * @return List of personRoleTypes.
     */
    public List<PersonRoleType> getPersonRoleTypes(int organisationID)
    {
        List<PersonRoleType> personRoleTypes = null;
        Cursor cursor = null;
        try
        {
            cursor = getDatabaseHelper().getFiltered("RoleType",
                    DataContract.personRoleTypesProjection,
                    "OrganisationID=" + organisationID);

            if (cursor.moveToFirst())
            {
                personRoleTypes = new ArrayList<>();

                do
                {
                    int typeID = SQLiteHelper.getInt(cursor, "RoleTypeID", 0);
                    String typeName = SQLiteHelper.getString(cursor, "TypeName", "");
                    String roleShortForm = SQLiteHelper.getString(cursor, "Prefix", "");
                    // Role types without a stored colour default to red in this list, while
                    // getPersonRoleType uses white.
                    String typeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");

                    // Put these values in a model object to pass back
                    PersonRoleType personRoleType = new PersonRoleType();
                    personRoleType.setTypeId(typeID);
                    personRoleType.setTypeName(typeName);
                    personRoleType.setTypeColour(typeColour);
                    personRoleType.setPrefix(roleShortForm);
                    personRoleType.setOrganisationId(organisationID);
                    personRoleTypes.add(personRoleType);
                }
                while (cursor.moveToNext());


                // This is only logged when at least one row was found.
                logger.info("Fetched person role types for organisation ID=" + organisationID);
            }

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            logger.error(exception.getMessage());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return personRoleTypes;
    }

    /**
     * Gets details for a specific role type ID.
     * @param roleTypeID ID of the role type.
     * @return PersonRoleType object with the user role details.
     */
    public PersonRoleType getPersonRoleType(int roleTypeID)
    {
        PersonRoleType personRoleType = null;
        Cursor cursor = null;
        try
        {
            cursor = getDatabaseHelper().getFiltered("RoleType",
                    DataContract.personRoleTypesProjection,
                    "RoleTypeID=" + roleTypeID);

            if (cursor.moveToFirst())
            {
                String typeName = SQLiteHelper.getString(cursor, "TypeName", "");
                // A missing colour defaults to white here.
                String typeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FFFFFF");
                int organisationID = SQLiteHelper.getInt(cursor, "OrganisationID", 0);
                String prefix = SQLiteHelper.getString(cursor, "Prefix", "");

                // Create a model object to return
                personRoleType = new PersonRoleType();
                personRoleType.setTypeId(roleTypeID);
                personRoleType.setTypeName(typeName);
                personRoleType.setTypeColour(typeColour);
                personRoleType.setOrganisationId(organisationID);
                personRoleType.setPrefix(prefix);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        // This is logged whether or not a row was found.
        logger.info("Fetched user role details for role ID=" + roleTypeID);
        return personRoleType;
    }

    /**
     * Looks up a role type ID by name within one organisation, ignoring case. It returns 0 when
     * there is no match or the query fails.
     */
    public int getPersonRoleTypeID(String typeName, int organisationId)
    {
        int rolePK = 0;
        String sql = "SELECT RoleTypeID, TypeName FROM RoleType WHERE OrganisationID = ? AND UPPER(TypeName) = ? LIMIT 1";
        // Both sides are upper-cased so that "admin" matches a stored "Admin". A null typeName
        // throws here, before the try block.
        String[] selectionArgs = new String[] {String.valueOf(organisationId), typeName.toUpperCase()};

        Cursor cursor = null;
        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            // On a fresh cursor, moveToNext moves to the first row, so here it acts like
            // moveToFirst.
            if (cursor.moveToNext())
            {
                rolePK = cursor.getInt(cursor.getColumnIndex("RoleTypeID"));
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            // This close has no null check, unlike the other methods.
            cursor.close();
        }

        return rolePK;
    }

    /**
     * Returns the role type name, or null when no row matches. A row whose name is missing gives
     * an empty string instead.
     */
    public String getPersonRoleTypeName(int roleTypeID)
    {
        String roleTypeName = null;
        Cursor cursor = null;
        String sql = "SELECT TypeName FROM RoleType WHERE RoleTypeID = ? LIMIT 1";
        String[] selectionArgs = new String[] {String.valueOf(roleTypeID)};

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            if (cursor.moveToFirst())
            {
                roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            cursor.close();
        }

        return roleTypeName;

    }

    /**
     * Gets the assigned organisation role type colour.
     *
     */
    public int getRoleTypeColour(int roleID)
    {
        // White is returned when no row matches or any exception occurs, because the catch block
        // is empty.
        int roleColour = Color.WHITE;
        // This filters on RoleID, while the other RoleType queries here use RoleTypeID.
        String sql = "SELECT TypeColour FROM RoleType WHERE RoleID = ?";

        String args[] = {String.valueOf(roleID)};
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, args);
            if (cursor.moveToNext())
            {
                String roleTypeColour =  cursor.getString(cursor.getColumnIndex("TypeColour"));
                // The stored hex string is converted by ColourHelper into a packed colour int.
                roleColour = ColourHelper.hexStringToColour(roleTypeColour);
            }
        }
        catch (Exception e)
        {}
        finally
        {
            cursor.close();
        }

        return roleColour;
    }

    /**
     * Get the allowed roles for a person.
     * @param personID Id of the person to find allowed role types for.
     */
    public List<PersonAllowedRole> getPersonAllowedRoleTypes(long personID)
    {
        // Unlike the earlier list getters, this one always returns a list, which is empty when
        // nothing is found.
        List<PersonAllowedRole> allowedPersonRoleTypes = new ArrayList<PersonAllowedRole>();
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getFiltered("PersonAllowedRoles",
                    DataContract.personAllowedRoleTypesProjection,
                    "PersonID=" + personID);

            if (cursor.moveToFirst())
            {
                do
                {
                    int typeID = SQLiteHelper.getInt(cursor, "RoleTypeID", -1);
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                    // Put these values in a model object to pass back
                    PersonAllowedRole personAllowedRoleType = new PersonAllowedRole();
                    personAllowedRoleType.setTypeId(typeID);
                    personAllowedRoleType.setPersonId(personID);
                    personAllowedRoleType.setPrimary(isPrimary);
                    allowedPersonRoleTypes.add(personAllowedRoleType);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return allowedPersonRoleTypes;
    }

    /**
     * Returns the person's allowed role types along with their names, taken from the join with
     * RoleType. Allowed roles whose RoleTypeID has no row in RoleType are left out.
     */
    public List<PersonAllowedRole> getPersonAllowedRoleTypeNames(long personID)
    {
        List<PersonAllowedRole> allowedPersonRoleTypes = new ArrayList<PersonAllowedRole>();
        Cursor cursor = null;

        // The unqualified PersonID column is resolved by SQLite to r.PersonID.
        String sql = "SELECT t.RoleTypeID,t.TypeName FROM RoleType t INNER JOIN PersonAllowedRoles r ON t.RoleTypeID = r.RoleTypeID WHERE PersonID = ?";

        String args[] = {String.valueOf(personID)};

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, args);

            if (cursor.moveToFirst())
            {
                do
                {
                    int typeID = SQLiteHelper.getInt(cursor, "RoleTypeID", -1);
                    String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");

                    // Put these values in a model object to pass back
                    allowedPersonRoleTypes.add(new PersonAllowedRole(personID, typeID, roleTypeName));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return allowedPersonRoleTypes;
    }
}
