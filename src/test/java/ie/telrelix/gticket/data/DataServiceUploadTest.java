/*
 * Checks how rows made on the device get their keys and land in the ForUpload tables. It also
 * checks how reads choose between the device copy and the downloaded row. Each test starts from a
 * freshly built database with device id 3, inserts go straight to SQL, and results are read back
 * as text.
 */
package ie.telrelix.gticket.data;

import static ie.telrelix.gticket.data.LocalDatabase.sql;
import static ie.telrelix.gticket.data.LocalDatabase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rows made on the device: their keys from PrimaryKeys, how they are queued in the …ForUpload
 * tables, and the reads that take the device's copy over the downloaded row.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServiceUploadTest {

    /** SQL that is 1 when the row's TimeStamp is the current UTC time (within a minute). */
    private static final String STAMPED_NOW = "SELECT abs(julianday('now') - julianday(TimeStamp)) * 86400 < 60 FROM ";

    @Before
    public void freshDatabase() throws Exception {
        LocalDatabase.create();
    }

    @After
    public void closeDatabase() {
        LocalDatabase.close();
    }

    @Test
    public void vehiclesAddedOnTheDeviceTakeKeysFromItsRangeAndWaitForUpload() {
        // insertToDatabase reports success as true.
        assertTrue(new VehicleInfo("10-D-1").insertToDatabase());
        assertTrue(new VehicleInfo("10-D-2").insertToDatabase());

        // Device keys start at the device id shifted 32 bits: 3 << 32 is 12884901888. The two
        // vehicles get that number and the next one, in insert order.
        long first = (long) LocalDatabase.DEVICE_ID << 32;
        assertEquals(first + "," + (first + 1), text("SELECT group_concat(VehicleID) FROM (SELECT VehicleID FROM VehicleForUpload ORDER BY PlateNumber)"));
        // A null ChangeState marks a row as waiting for upload.
        assertEquals("0", text("SELECT COUNT(*) FROM VehicleForUpload WHERE ChangeState IS NOT NULL"));
        // The row's TimeStamp is the current UTC time.
        assertEquals("1", text(STAMPED_NOW + "VehicleForUpload WHERE PlateNumber = ?", "10-D-2"));
    }

    @Test
    public void aKeyThatWouldEnterTheNextDeviceRangeIsRefused() {
        long nextRange = (long) (LocalDatabase.DEVICE_ID + 1) << 32;
        // The last key handed out is the top of this device's range, so the next would be 4 << 32,
        // the first key of device 4.
        sql("INSERT INTO PrimaryKeys (TableName, LastKey, UpperLimit) VALUES (?, ?, ?)", "DutyRosterIndividual", nextRange - 1, nextRange);

        // The request is refused with -1 instead of crossing into the next range.
        assertEquals(-1, GApplication.getDataSource().getNextDutyRosterIndividualId());
        // A refused request leaves LastKey where it was.
        assertEquals(String.valueOf(nextRange - 1), text("SELECT LastKey FROM PrimaryKeys WHERE TableName = ?", "DutyRosterIndividual"));
    }

    @Test
    public void aVehicleStatusChangedAgainAfterItsUploadIsPendingAgainInTheSameRow() {
        // A downloaded status row at version 2.
        sql("INSERT INTO VehicleCurrentStatus (VehicleID, PermitID, CurrentScheduleID, StatusTypeID, Version) VALUES (?, ?, ?, ?, ?)", 5, 50, 500, 1, 2);
        VehicleCurrentStatus status = VehicleCurrentStatus.getInstance(5);
        status.setStatusTypeID(3);
        // The first change makes the upload copy of the row.
        assertTrue(status.updateToDatabase());
        // as the replication leaves an uploaded row
        sql("UPDATE VehicleCurrentStatusForUpload SET ChangeState = 'P', TimeStamp = '2000-01-01 00:00:00'");

        status.setStatusTypeID(4);
        // The second change must reuse that row, keep its keys, and clear ChangeState back to
        // pending.
        assertTrue(status.updateToDatabase());

        assertEquals("5 50 500 4 pending", text("SELECT group_concat(VehicleID || ' ' || PermitID || ' ' || CurrentScheduleID || ' ' || StatusTypeID || ' ' || IFNULL(ChangeState, 'pending')) FROM VehicleCurrentStatusForUpload"));
        // TimeStamp moves from the old value to now.
        assertEquals("1", text(STAMPED_NOW + "VehicleCurrentStatusForUpload"));
    }

    @Test
    public void aPersonIsReadFromTheDeviceCopyUnlessTheDownloadIsNewer() {
        sql("INSERT INTO Person (PersonID, FirstName, LastName, DateModified, Version) VALUES (?, ?, ?, ?, ?)", 7, "Ann", "Byrne", "2024-05-01 10:00:00", 1);
        // Both copies carry the same DateModified, so the device copy wins the tie.
        sql("INSERT INTO PersonForUpload (PersonID, FirstName, LastName, DateModified, Version) VALUES (?, ?, ?, ?, ?)", 7, "Ann", "Burke", "2024-05-01 10:00:00", 1);
        DataService data = GApplication.getDataSource();
        assertEquals("Burke", data.getPersonInfoFromUploadAndLocal(7L).getLastName());

        // The download is now one second newer, so it takes over.
        sql("UPDATE Person SET LastName = ?, DateModified = ? WHERE PersonID = ?", "Brady", "2024-05-01 10:00:01", 7);
        assertEquals("Brady", data.getPersonInfoFromUploadAndLocal(7L).getLastName());
    }

    @Test
    public void aDownloadedCurrentStatusIsCopiedForUploadWithoutBeingPending() {
        sql("INSERT INTO PersonCurrentStatus (PersonID, IndividualID, CurrentStatusID, CurrentLocationID, Version) VALUES (?, ?, ?, ?, ?)", 7, 70, 10, 4, 2);

        // Reading the status makes an upload copy from the downloaded row.
        assertEquals(10, GApplication.getDataSource().getPersonCurrentStatusUploadCopyLocal(7).getCurrentStatusId());
        // The copy carries every column with ChangeState 'P', so it is not queued for upload.
        assertEquals("7 70 10 4 2 P", text("SELECT group_concat(PersonID || ' ' || IndividualID || ' ' || CurrentStatusID || ' ' || CurrentLocationID || ' ' || Version || ' ' || ChangeState) FROM PersonCurrentStatusForUpload"));
    }

    @Test
    public void aDutyIsReadFromItsDeviceCopyOnlyWhileTheVersionsMatch() {
        String insert = " (IndividualID, DutyID, PersonID, PlanStartTime, PlanEndTime, UserStatusID, Version) VALUES (?, ?, ?, ?, ?, ?, ?)";
        sql("INSERT INTO DutyRosterIndividual" + insert, 70, 1, 7, "2024-05-01 08:00:00", "2024-05-01 16:00:00", 9, 2);
        sql("INSERT INTO DutyRosterIndividualForUpload" + insert, 70, 1, 7, "2024-05-01 08:00:00", "2024-05-01 16:00:00", 10, 2);
        DataService data = GApplication.getDataSource();
        // Versions match at 2, so the device copy's status 10 is read.
        assertEquals(10, data.getDutyRosterIndividual(70).getUserStatusId());

        // A newer downloaded version makes the device copy stale, so the downloaded status 9 is
        // read.
        sql("UPDATE DutyRosterIndividual SET Version = 3");
        assertEquals(9, data.getDutyRosterIndividual(70).getUserStatusId());
    }
}
