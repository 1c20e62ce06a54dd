package ie.telrelix.gticket.data;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.gticket.models.PersonOperationAction;
import ie.telrelix.gticket.models.PersonOperationActionDRI;
import ie.telrelix.gticket.models.PersonOperationPersonStatus;
import ie.telrelix.gticket.models.PersonOperationStatusInfo;
import ie.telrelix.gticket.operations.HHOperationResult;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each read method opens a cursor, maps every row into a model object and always closes the
 * cursor. The list readers return null, not an empty list, when there are no rows or the query
 * fails, so callers must check for null.
 */
public class DataService
{
	private static final Logger logger = LoggerFactory.getLogger(DataService.class);

	/**
	 * Returns the logo of the first matching make. It returns null when no row matches, when the
	 * query or decode throws, or when the blob cannot be turned into a bitmap.
	 */
	public Bitmap getVehicleMakePhoto(long makeID)
	{
		String selectSQL = "SELECT Logo FROM VehicleMake WHERE MakeID = ? ";
		String[] selectionArgsArr = { String.valueOf(makeID) };

		// The cursor starts as null so the finally block can tell whether the query ever returned
		// one. If the query throws, there is nothing to close.
		Cursor cursor = null;
		Bitmap logo = null;
		try
		{
			cursor = getDatabaseHelper().getRawQuery(selectSQL, selectionArgsArr);

			if (cursor.moveToFirst())
			{
				byte[] photograph = SQLiteHelper.getBlob(cursor, "Logo");
				logo = BitmapHelper.convertToBitmap(photograph);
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

		return logo;
	}

	/**
	 * Returns 0 when the person has no photos. The ID is bound as a selection argument rather than
	 * concatenated into the clause.
	 */
	public long countPersonPhotos(long personID)
	{
		String whereClause = "PersonID = ?";
		String[] whereArgs = { String.valueOf(personID) };
		// queryNumEntries runs a COUNT over the rows matching the clause, so no cursor has to be
		// opened or closed here.
		long rows = DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(), "PersonPhoto", whereClause, whereArgs);
		return rows;
	}

	/**
	 * Reads every row of PersonOperationActions across all operations. Missing integer columns
	 * become -1 and missing text becomes "", so -1 means the value was absent rather than being a
	 * real ID.
	 */
	public List<PersonOperationAction> getPersonOperationActions()
	{
		List<PersonOperationAction> actionList = null;
		Cursor cursor = null;
		try
		{
			cursor = getDatabaseHelper().getAll("PersonOperationActions", DataContract.personOperationActionsProjection);

			if (cursor.moveToFirst())
			{
				// The list is created only after a first row exists. That is why an empty table
				// yields null.
				actionList = new ArrayList<>();
				do
				{
					int actionID = SQLiteHelper.getInt(cursor, "OperationActionsID", -1);
					int personRoleTypeID = SQLiteHelper.getInt(cursor, "PersonRoleTypeID", -1);
					int personStatusID = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
					// Both flags keep null apart from false, so an unset flag stays
					// distinguishable from a false one.
					Boolean tagTouched = SQLiteHelper.getBooleanOrNull(cursor, "Is_TagTouched");
					Boolean userLocationSet = SQLiteHelper.getBooleanOrNull(cursor, "Is_UserLocationSet");
					String roleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					String locationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					String statusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					String dutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					String comment = SQLiteHelper.getString(cursor, "Comment", "");
					int result = SQLiteHelper.getInt(cursor, "Result", -1);

					// create object

					PersonOperationAction pd = new PersonOperationAction();
					pd.setActionId(actionID);
					pd.setOperationId(operationID);
					pd.setTagTouched(tagTouched);
					pd.setUserLocationSet(userLocationSet);
					pd.setPersonRoleTypeId(personRoleTypeID);
					pd.setPersonStatusId(personStatusID);
					pd.setNewRoleAction(roleAction);
					pd.setNewLocationAction(locationAction);
					pd.setNewStatusAction(statusAction);
					pd.setNewDutyAction(dutyAction);
					pd.setComment(comment);
					pd.setResult(result);

					actionList.add(pd);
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
			if (cursor != null)
				cursor.close();
		}

		return actionList;
	}

	/**
	 * Same mapping as the unfiltered reader, limited to one operation.
	 */
	public List<PersonOperationAction> getPersonOperationActions(int operationID)
	{
		List<PersonOperationAction> actionList = null;
		Cursor cursor = null;
		try
		{
			// operationID is an int, so the concatenated filter can only ever hold a number. For
			// example, 7 gives "OperationID=7".
			String selectSQL = "OperationID" + "=" + operationID;
			cursor = getDatabaseHelper().getFiltered("PersonOperationActions", DataContract.personOperationActionsProjection, selectSQL);

			if (cursor.moveToFirst())
			{
				actionList = new ArrayList<>();
				do
				{
					int actionID = SQLiteHelper.getInt(cursor, "OperationActionsID", -1);
					int personRoleTypeID = SQLiteHelper.getInt(cursor, "PersonRoleTypeID", -1);
					int personStatusID = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					Boolean tagTouched = SQLiteHelper.getBooleanOrNull(cursor, "Is_TagTouched");
					Boolean userLocationSet = SQLiteHelper.getBooleanOrNull(cursor, "Is_UserLocationSet");
					String roleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					String locationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					String statusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					String dutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					String comment = SQLiteHelper.getString(cursor, "Comment", "");
					int result = SQLiteHelper.getInt(cursor, "Result", -1);

					// create object

					PersonOperationAction pd = new PersonOperationAction();
					pd.setActionId(actionID);
					// The operation ID comes from the parameter, not the cursor. The filter only
					// returns rows with this OperationID, so the values match.
					pd.setOperationId(operationID);
					pd.setTagTouched(tagTouched);
					pd.setUserLocationSet(userLocationSet);
					pd.setPersonRoleTypeId(personRoleTypeID);
					pd.setPersonStatusId(personStatusID);
					pd.setNewRoleAction(roleAction);
					pd.setNewLocationAction(locationAction);
					pd.setNewStatusAction(statusAction);
					pd.setNewDutyAction(dutyAction);
					pd.setComment(comment);
					pd.setResult(result);

					actionList.add(pd);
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
			if (cursor != null)
				cursor.close();
		}

		return actionList;
	}

	/**
	 * Reads every DRI action configuration row. Text columns default to "" and the override flag
	 * may stay null.
	 */
	public List<PersonOperationActionDRI> getAllPersonOperationActionDRI()
	{
		List<PersonOperationActionDRI> actionList = null;
		Cursor cursor = null;
		try
		{
			cursor = getDatabaseHelper().getAll("PersonOperationActionsDRI", DataContract.personOperationActionsDRIProjection);

			if (cursor.moveToFirst())
			{
				actionList = new ArrayList<>();
				do
				{
					int actionID = SQLiteHelper.getInt(cursor, "DRIconfigActionsID", -1);
					Boolean allowOverride = SQLiteHelper.getBooleanOrNull(cursor, "AllowOverride");
					String dutyAction = SQLiteHelper.getString(cursor, "DutyAction", "");
					String locationAction = SQLiteHelper.getString(cursor, "LocationAction", "");
					String roleAction = SQLiteHelper.getString(cursor, "RoleAction", "");
					String driDuty = SQLiteHelper.getString(cursor, "DRI_Duty", "");
					String callingEvent = SQLiteHelper.getString(cursor, "CallingEvent", "");
					String callingLocation = SQLiteHelper.getString(cursor, "CallingLocation", "");
					String csPerson = SQLiteHelper.getString(cursor, "CS_Person", "");
					String csRole = SQLiteHelper.getString(cursor, "CS_Role", "");
					String csDuty = SQLiteHelper.getString(cursor, "CS_Duty", "");
					String csStatus = SQLiteHelper.getString(cursor, "CS_Status", "");
					String driActualStart = SQLiteHelper.getString(cursor, "DRI_ActualStart", "");
					String driActualEnd = SQLiteHelper.getString(cursor, "DRI_ActualEnd", "");
					String newRoleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					String newLocationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					String newStatusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					String newDutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					String comment = SQLiteHelper.getString(cursor, "Comment", "");
					int driResult = SQLiteHelper.getInt(cursor, "DRIResult", -1);

					// create object

					PersonOperationActionDRI pd = new PersonOperationActionDRI();
					pd.setActionId(actionID);
					pd.setDriDuty(driDuty);
					pd.setDutyAction(dutyAction);
					pd.setLocationAction(locationAction);
					pd.setRoleAction(roleAction);
					pd.setDriDuty(driDuty);
					pd.setAllowOverride(allowOverride);
					pd.setCallingEvent(callingEvent);
					pd.setCallingLocation(callingLocation);
					pd.setCsPerson(csPerson);
					pd.setCsRole(csRole);
					pd.setCsDuty(csDuty);
					pd.setCsStatus(csStatus);
					pd.setDriActualStart(driActualStart);
					pd.setDriActualEnd(driActualEnd);
					pd.setNewRoleAction(newRoleAction);
					pd.setNewLocationAction(newLocationAction);
					pd.setNewStatusAction(newStatusAction);
					pd.setNewDutyAction(newDutyAction);
					pd.setComment(comment);

					// Only stored codes 0, 1 and 2 map to a result. Any other value, including the
					// -1 used when DRIResult is missing, matches no case and leaves the DRI result
					// unset on the object.
					switch (driResult)
					{
						case 0:
							pd.setDriResult(HHOperationResult.Success);
							break;
						case 1:
							pd.setDriResult(HHOperationResult.Error);
							break;
						case 2:
							pd.setDriResult(HHOperationResult.Warning);
							break;
					}

					actionList.add(pd);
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
			if (cursor != null)
				cursor.close();
		}

		return actionList;
	}

	/**
	 * Reads every allowed person-status and operation pairing. The row ID comes from
	 * AllowedOperationID.
	 */
	public List<PersonOperationPersonStatus> getPersonOperationPersonStatuses()
	{
		List<PersonOperationPersonStatus> statusList = null;
		Cursor cursor = null;
		try
		{
			cursor = getDatabaseHelper().getAll("PersonOperationPersonStatus", DataContract.personOperationPersonStatusProjection);

			if (cursor.moveToFirst())
			{
				statusList = new ArrayList<>();
				do
				{
					int opID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
					int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
					int personStatusID = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					// Unlike the action flags, these fall back to false when the column is null or
					// missing, so a status row is treated as disabled and not default.
					boolean enabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
					boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

					// create object

					PersonOperationPersonStatus pd = new PersonOperationPersonStatus();
					pd.setId(opID);
					pd.setOperationId(operationID);
					pd.setPersonStatusId(personStatusID);
					pd.setIsEnabed(enabled);
					pd.setIsDefault(isDefault);

					statusList.add(pd);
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
			if (cursor != null)
				cursor.close();
		}

		return statusList;
	}

	/**
	 * Lists the operations a person may perform while in the given status, default operations
	 * first. Returns null when nothing matches or the query fails.
	 */
	public List<PersonOperationStatusInfo> getPersonOperationInfoByStatus(long personID, int statusID)
	{
		List<PersonOperationStatusInfo> opList = null;
		Cursor cursor = null;

		// The subquery limits operations to organisations the person belongs to, and the join
		// keeps only operations that have a row for the requested person status. Sorting on
		// Is_Default DESC puts default operations first, so callers can take the first entry as
		// the default.
		String selectSQL = "SELECT  opl.OperationID, opl.OperationName, opl.OperationTypeID," +
				" ops.AllowedOperationID, ops.Is_Enabled, ops.Is_Default " +
				"FROM " + "PersonOperationList" + " opl " +
				"INNER JOIN " + "PersonOperationPersonStatus" + " ops " +
				"ON ops." + "OperationID" + " = opl." + "OperationID" + " " +
				"WHERE " + "OrganisationID" + " IN " +
				"(SELECT " + "OrganisationID" + " " +
				"FROM " + "PersonOrganisations" + " orgs " +
				"WHERE orgs." + "PersonID" + " = ?) " +
				"AND ops." + "PersonStatusID" + " = ? " +
				"ORDER BY ops." + "Is_Default" + " DESC";

		// Binding the values as arguments keeps them out of the SQL text. Their order must follow
		// the placeholders: person first, then status.
		String[] selectionArgsArr = {String.valueOf(personID), String.valueOf(statusID) };

		try
		{
			cursor = getDatabaseHelper().getRawQuery(selectSQL, selectionArgsArr);

			if (cursor.moveToFirst())
			{
				opList = new ArrayList<>();
				do
				{
					int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
					String operationName = SQLiteHelper.getString(cursor, "OperationName","");
					int operationTypeID = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
					int opID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
					boolean enabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
					boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

					// create object

					PersonOperationStatusInfo pd = new PersonOperationStatusInfo();
					pd.setOperationId(operationID);
					pd.setOperationName(operationName);
					pd.setOperationTypeId(operationTypeID);
					pd.setAllowedOperationId(opID);
					pd.setIsEnabled(enabled);
					pd.setIsDefault(isDefault);

					opList.add(pd);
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
			if (cursor != null)
				cursor.close();
		}

		return opList;
	}

	/**
	 * Like the two-argument overload but narrowed to one operation type.
	 */
	public List<PersonOperationStatusInfo> getPersonOperationInfoByStatus(long personID, int statusID, int operationTypeID)
	{
		List<PersonOperationStatusInfo> opList = null;
		Cursor cursor = null;

		// This is the same query as the two-argument overload with one extra filter on operation
		// type. The three ? placeholders bind in order: person, status, then operation type.
		String selectSQL = "SELECT  opl.OperationID, opl.OperationName, opl.OperationTypeID," +
				" ops.AllowedOperationID, ops.Is_Enabled, ops.Is_Default " +
				"FROM " + "PersonOperationList" + " opl " +
				"INNER JOIN " + "PersonOperationPersonStatus" + " ops " +
				"ON ops." + "OperationID" + " = opl." + "OperationID" + " " +
				"WHERE " + "OrganisationID" + " IN " +
				"(SELECT " + "OrganisationID" + " " +
				"FROM " + "PersonOrganisations" + " orgs " +
				"WHERE orgs." + "PersonID" + " = ?) " +
				"AND ops." + "PersonStatusID" + " = ? " +
				"AND opl." + "OperationTypeID" + " = ?" +
				"ORDER BY ops." + "Is_Default" + " DESC";

		// The argument order must match the placeholders: person, status, operation type.
		String[] selectionArgsArr = {String.valueOf(personID), String.valueOf(statusID), String.valueOf(operationTypeID) };

		try
		{
			cursor = getDatabaseHelper().getRawQuery(selectSQL, selectionArgsArr);

			if (cursor.moveToFirst())
			{
				opList = new ArrayList<>();
				do
				{
					int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
					String operationName = SQLiteHelper.getString(cursor, "OperationName","");
					int opID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
					boolean enabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
					boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

					// create object

					PersonOperationStatusInfo pd = new PersonOperationStatusInfo();
					pd.setOperationId(operationID);
					pd.setOperationName(operationName);
					// The operation type comes from the parameter rather than the row. The WHERE
					// clause only returns rows of that type, so the two values agree.
					pd.setOperationTypeId(operationTypeID);
					pd.setAllowedOperationId(opID);
					pd.setIsEnabled(enabled);
					pd.setIsDefault(isDefault);

					opList.add(pd);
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
			if (cursor != null)
				cursor.close();
		}

		return opList;
	}
}
