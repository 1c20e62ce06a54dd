-- Local database of the handheld app (SQLite), sent by the stand-in replication
-- server as the GetSchema script for a new database (dbVersion 0).
-- SchemaUpdater.executeScript runs each batch between "GO" lines with one
-- SQLiteDatabase.execSQL call, which runs one statement: one statement per batch.
-- Downloaded tables carry TimeStamp INTEGER, the server row version that
-- repLocalTableVersions.TimeStampName names; upload tables carry ChangeState
-- (NULL = pending, 'P' = uploaded) and TimeStamp TEXT.
-- repDatabaseConfig: one row per local database; SchemaUpdater sets int_DeviceDatabaseID on it, DatabaseHelper reads it
-- by the exact name int_DeviceDatabaseId (a cursor's column lookup is case-sensitive)
CREATE TABLE repDatabaseConfig (
    nv_DatabaseName TEXT PRIMARY KEY,
    nv_Version TEXT,
    int_DeviceDatabaseId INTEGER
)
GO
-- repTableUpdateSequence: replicated from the server; one row per (nv_TableName, nv_Operation)
CREATE TABLE repTableUpdateSequence (
    nv_TableName TEXT,
    nv_Operation TEXT,
    int_Order INTEGER,
    nv_SelectNew TEXT,
    nv_Keys TEXT,
    int_BlockSize INTEGER,
    nv_ColumnMap TEXT,
    nv_ServerDatabase TEXT,
    nv_ServerTable TEXT,
    nv_ColumnTypes TEXT,
    TimeStamp INTEGER
)
GO
-- repTableSyncMode: replicated from the server; one row per (TableName, Operation, SyncMode)
CREATE TABLE repTableSyncMode (
    TableName TEXT,
    Operation TEXT,
    SyncMode TEXT,
    SyncType TEXT,
    Is_Filtered INTEGER,
    SelectVersion TEXT,
    TimeStamp INTEGER
)
GO
-- repLocalTableVersions: one row per replicated table (rows inserted at the end of this script)
CREATE TABLE repLocalTableVersions (
    TableName TEXT PRIMARY KEY,
    FilterID INTEGER,
    Version INTEGER,
    UpdateTimeStamp INTEGER,
    DeleteTimeStamp INTEGER,
    TimeStampName TEXT
)
GO
-- repServerTableVersions: filled by the getversions call; one row per table
CREATE TABLE repServerTableVersions (
    TableName TEXT PRIMARY KEY,
    FilterID INTEGER,
    UpdateTimeStamp INTEGER,
    DeleteTimeStamp INTEGER
)
GO
-- repFilesForUploadList: addFileForUpload sets only the name and path: a new row is pending ('N') by default
CREATE TABLE repFilesForUploadList (
    int_FileID INTEGER PRIMARY KEY AUTOINCREMENT,
    nv_FileName TEXT,
    nv_FileSourcePath TEXT,
    nv_TargetDatabase TEXT,
    nv_TargetTable TEXT,
    nv_TargetPath TEXT,
    nv_ReferenceNumber TEXT,
    nv_ReferenceType TEXT,
    ChangeState TEXT DEFAULT 'N',
    TimeStamp TEXT
)
GO
-- PrimaryKeys: DatabaseHelper.getPrimaryKey: one row per table; the first key of a table is int_DeviceDatabaseID shifted left by 32 bits, UpperLimit the start of the next device range
CREATE TABLE PrimaryKeys (
    TableName TEXT PRIMARY KEY,
    LastKey INTEGER NOT NULL,
    UpperLimit INTEGER NOT NULL
)
GO
CREATE TABLE Organisation (
    OrganisationID INTEGER,
    OrganisationName TEXT,
    Description TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE Company (
    CompanyID INTEGER,
    Name TEXT,
    AllowedMaxPeople INTEGER,
    OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE Employee (
    EmployeeID INTEGER,
    PersonID INTEGER,
    CompanyID INTEGER,
    EmployeeNumber TEXT,
    BadgeID TEXT,
    JobTitle TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE PasswordPolicy (
    PolicyID INTEGER,
    PolicyName TEXT,
    MinPasswordLength INTEGER,
    MaxPasswordLength INTEGER,
    UseUpperAndLower INTEGER,
    UseLettersAndNumbers INTEGER,
    CannotReuseOldPasswords INTEGER,
    Duration INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE Event (
    EventID INTEGER,
    Name TEXT,
    Description TEXT,
    StartDate TEXT,
    EndDate TEXT,
    HHConfigXml TEXT,
    OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE EventToVenue (
    EventID INTEGER,
    ZoneID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE EnforcementZone (
    ZoneID INTEGER,
    ZoneName TEXT,
    OrganisationID INTEGER,
    Description TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE EnforcementLocation (
    LocationID INTEGER,
    LocationName TEXT,
    Description TEXT,
    EnforcementZoneID INTEGER,
    Latitude REAL,
    Longitude REAL,
    TimeStamp INTEGER
)
GO
CREATE TABLE EnforcementLocationTag (
    LocationID INTEGER,
    TagNumber TEXT,
    TagTypeID INTEGER,
    TagStatusID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE LocationPosition (
    PositionID INTEGER,
    PositionName TEXT,
    LocationID INTEGER,
    IsCarPark INTEGER,
    IsEntrance INTEGER,
    IsExit INTEGER,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE ConferenceSession (
    SessionID INTEGER,
    EventID INTEGER,
    LocationID INTEGER,
    SessionName TEXT,
    StartTime TEXT,
    EndTime TEXT,
    Description TEXT,
    AccessMode INTEGER,
    Capacity INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE HandheldLicenses (
    HandheldID TEXT,
    Application TEXT,
    LicenseType TEXT,
    LicenseKey TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE HandheldLicensesToUpload (
    HandheldID TEXT,
    Application TEXT,
    LicenseType TEXT,
    LicenseKey TEXT,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE Person (
    PersonID INTEGER,
    TitleID INTEGER,
    FirstName TEXT,
    MiddleName TEXT,
    LastName TEXT,
    NameSuffix TEXT,
    GenderID INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonForUpload (
    PersonID INTEGER,
    TitleID INTEGER,
    FirstName TEXT,
    MiddleName TEXT,
    LastName TEXT,
    NameSuffix TEXT,
    GenderID INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE PhoneNumber (
    PersonID INTEGER,
    PhoneNumber TEXT,
    PhoneNumberTypeID INTEGER,
    IsPrimary INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonOrganisations (
    PersonID INTEGER,
    OrganisationID INTEGER,
    GroupID INTEGER,
    IsPrimary INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonOrganisationsForUpload (
    PersonID INTEGER,
    OrganisationID INTEGER,
    GroupID INTEGER,
    IsPrimary INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE PersonPhoto (
    PhotoID INTEGER,
    int_DeviceDatabaseID INTEGER,
    PersonID INTEGER,
    Photograph BLOB,
    DateModified TEXT,
    StorageCardFileName TEXT,
    IsPrimary INTEGER,
    Timestamp INTEGER
)
GO
-- PersonPhotoForUpload: insertPersonPhotoUpload sets no PhotoID: the row id is generated
CREATE TABLE PersonPhotoForUpload (
    PhotoID INTEGER PRIMARY KEY AUTOINCREMENT,
    int_DeviceDatabaseID INTEGER,
    PersonID INTEGER,
    Photograph BLOB,
    DateModified TEXT,
    StorageCardFileName TEXT,
    IsPrimary INTEGER,
    Timestamp TEXT,
    ChangeState TEXT
)
GO
-- PersonTag: TagType: getPersonTag(personId, tagNumber, tagType) filters on TagType, the other queries on TagTypeID
CREATE TABLE PersonTag (
    TagID INTEGER,
    int_DeviceDatabaseID INTEGER,
    PersonID INTEGER,
    TagNumber TEXT,
    TagTypeID INTEGER,
    TagStatusID INTEGER,
    IsPrimary INTEGER,
    DateModified TEXT,
    Timestamp INTEGER,
    TagType INTEGER
)
GO
CREATE TABLE PersonTagForUpload (
    TagID INTEGER,
    int_DeviceDatabaseID INTEGER,
    PersonID INTEGER,
    TagNumber TEXT,
    TagTypeID INTEGER,
    TagStatusID INTEGER,
    IsPrimary INTEGER,
    DateModified TEXT,
    Timestamp TEXT,
    TagType INTEGER,
    ChangeState TEXT
)
GO
CREATE TABLE PersonAllowedRoles (
    PersonID INTEGER,
    RoleTypeID INTEGER,
    IsPrimary INTEGER,
    DateModified TEXT,
    Timestamp INTEGER,
    ChangeState TEXT
)
GO
CREATE TABLE PersonAllowedRolesForUpload (
    PersonID INTEGER,
    RoleTypeID INTEGER,
    IsPrimary INTEGER,
    DateModified TEXT,
    Timestamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE PersonStatus (
    StatusID INTEGER,
    StatusName TEXT,
    Description TEXT,
    StatusColour TEXT,
    OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonStatusLocalization (
    StatusID INTEGER,
    OrganisationID INTEGER,
    StatusName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonCurrentStatus (
    PersonID INTEGER,
    IndividualID INTEGER,
    CurrentRoleID INTEGER,
    CurrentStatusID INTEGER,
    CurrentLocationID INTEGER,
    CurrentDutyID INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonCurrentStatusForUpload (
    PersonID INTEGER,
    IndividualID INTEGER,
    CurrentRoleID INTEGER,
    CurrentStatusID INTEGER,
    CurrentLocationID INTEGER,
    CurrentDutyID INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
-- RoleType: RoleID: getRoleColour filters on RoleID, the other queries on RoleTypeID
CREATE TABLE RoleType (
    RoleTypeID INTEGER,
    TypeName TEXT,
    TypeColour TEXT,
    Prefix TEXT,
    Description TEXT,
    OrganisationID INTEGER,
    RoleID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE TagStatus (
    TagStatusID INTEGER,
    StatusName TEXT,
    TagTypeID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE SecurityTag (
    TagID INTEGER,
    TagText TEXT,
    TagTypeID INTEGER,
    TagStatusID INTEGER,
    IsPrimary INTEGER,
    TargetID INTEGER,
    TargetTypeID INTEGER,
    TimeStamp INTEGER
)
GO
-- SecurityTagForUpload: insertSecurityTagForUpload writes no TagID: the row id is generated
CREATE TABLE SecurityTagForUpload (
    TagID INTEGER PRIMARY KEY AUTOINCREMENT,
    TagText TEXT,
    TagTypeID INTEGER,
    TagStatusID INTEGER,
    IsPrimary INTEGER,
    TargetID INTEGER,
    TargetTypeID INTEGER,
    TimeStamp TEXT,
    DateModified TEXT,
    int_DeviceDatabaseID INTEGER,
    ChangeState TEXT
)
GO
CREATE TABLE tbl_ContactPhoto (
    int_ContactPhotoID INTEGER,
    int_DeviceDatabaseID INTEGER,
    dt_DateModified TEXT,
    bin_Photo BLOB,
    nv_FirstName TEXT,
    nv_LastName TEXT,
    ntxt_Description TEXT,
    nv_NfcTag TEXT,
    int_TagStatusID INTEGER,
    UserRoleID INTEGER,
    UserStatusID INTEGER,
    PersonID INTEGER,
    nv_OriginalFileName TEXT,
    Timestamp INTEGER,
    ChangeState TEXT
)
GO
-- tbl_ContactPhotoForUpload: insertContactPhotoUpload takes the new row id as int_ContactPhotoID
CREATE TABLE tbl_ContactPhotoForUpload (
    int_ContactPhotoID INTEGER PRIMARY KEY AUTOINCREMENT,
    int_DeviceDatabaseID INTEGER,
    dt_DateModified TEXT,
    bin_Photo BLOB,
    nv_FirstName TEXT,
    nv_LastName TEXT,
    ntxt_Description TEXT,
    nv_NfcTag TEXT,
    int_TagStatusID INTEGER,
    UserRoleID INTEGER,
    UserStatusID INTEGER,
    PersonID INTEGER,
    nv_OriginalFileName TEXT,
    Timestamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE PersonOperationType (
    OperationTypeID INTEGER,
    TypeName TEXT,
    AppMode INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonOperationList (
    OperationID INTEGER,
    OperationName TEXT,
    OperationTypeID INTEGER,
    OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonOperationListLocalization (
    OperationID INTEGER,
    OrganisationID INTEGER,
    OperationName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonOperationTagStatus (
    OperationTagStatusID INTEGER,
    TagStatusID INTEGER,
    OperationID INTEGER,
    OrganisationID INTEGER,
    AppMode INTEGER,
    TagActionToTake TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonOperationPersonStatus (
    AllowedOperationID INTEGER,
    PersonStatusID INTEGER,
    OperationID INTEGER,
    Is_Enabled INTEGER,
    Is_Default INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonOperationActions (
    OperationActionsID INTEGER,
    OperationID INTEGER,
    Is_TagTouched INTEGER,
    PersonRoleTypeID INTEGER,
    Is_UserLocationSet INTEGER,
    PersonStatusID INTEGER,
    NewRoleAction TEXT,
    NewLocationAction TEXT,
    NewStatusAction TEXT,
    NewDutyAction TEXT,
    Result INTEGER,
    Comment TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE PersonOperationActionsDRI (
    DRIconfigActionsID INTEGER,
    DutyAction TEXT,
    LocationAction TEXT,
    RoleAction TEXT,
    DRI_Duty TEXT,
    CallingEvent TEXT,
    CallingLocation TEXT,
    AllowOverride INTEGER,
    CS_Person TEXT,
    CS_Role TEXT,
    CS_Duty TEXT,
    CS_Status TEXT,
    DRI_ActualStart TEXT,
    DRI_ActualEnd TEXT,
    NewLocationAction TEXT,
    NewRoleAction TEXT,
    NewStatusAction TEXT,
    NewDutyAction TEXT,
    DRIResult INTEGER,
    Comment TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE DutyRoster (
    DutyID INTEGER,
    EventID INTEGER,
    LocationID INTEGER,
    UserRoleID INTEGER,
    StartTime TEXT,
    EndTime TEXT,
    StaffNumber INTEGER,
    CompanyID INTEGER,
    SessionID INTEGER,
    TimeStamp INTEGER
)
GO
-- DutyRosterIndividual: insertDutyRosterIndividual takes the new row id as IndividualID; updateDutyRosterIndividualBoth writes ChangeState here too
CREATE TABLE DutyRosterIndividual (
    IndividualID INTEGER PRIMARY KEY,
    DutyID INTEGER,
    PersonID INTEGER,
    LocationID INTEGER,
    EventID INTEGER,
    PlanStartTime TEXT,
    PlanEndTime TEXT,
    ActualStartTime TEXT,
    ActualEndTime TEXT,
    UserRoleID INTEGER,
    UserStatusID INTEGER,
    OnBreak INTEGER,
    DateModified TEXT,
    Version INTEGER,
    ChangeState TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE DutyRosterIndividualForUpload (
    IndividualID INTEGER,
    DutyID INTEGER,
    PersonID INTEGER,
    LocationID INTEGER,
    EventID INTEGER,
    PlanStartTime TEXT,
    PlanEndTime TEXT,
    ActualStartTime TEXT,
    ActualEndTime TEXT,
    UserRoleID INTEGER,
    UserStatusID INTEGER,
    OnBreak INTEGER,
    DateModified TEXT,
    Version INTEGER,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
-- DutyRosterIndividualActivity: insertDutyRosterIndividualActivity sets no HistoryID: the row id is generated
CREATE TABLE DutyRosterIndividualActivity (
    HistoryID INTEGER PRIMARY KEY AUTOINCREMENT,
    DutyID INTEGER,
    EventDateTime TEXT,
    PersonID INTEGER,
    AppUserID INTEGER,
    UserRoleID INTEGER,
    UserStatusID INTEGER,
    LocationID INTEGER,
    RosterOperationID INTEGER,
    OrganisationID INTEGER,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
-- HandheldEvent: insertHandheldEvent sets no HHEventID: the row id is generated
CREATE TABLE HandheldEvent (
    HHEventID INTEGER PRIMARY KEY AUTOINCREMENT,
    HandheldID TEXT,
    PersonID INTEGER,
    OrganisationID INTEGER,
    ApplicationID INTEGER,
    EventID INTEGER,
    EventDateTime TEXT,
    EventDescID INTEGER,
    EventTypeID INTEGER,
    SecurityTag TEXT,
    SecurityTagTypeID INTEGER,
    TargetID INTEGER,
    TargetTypeID INTEGER,
    LocationID INTEGER,
    EventDescription TEXT,
    EventAdditionalInfo TEXT,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
-- HHUBatteryInfo: ID comes from DatabaseHelper.getPrimaryKey
CREATE TABLE HHUBatteryInfo (
    ID INTEGER,
    HHID TEXT,
    HHDateTime TEXT,
    BatteryLevel INTEGER,
    BatteryCharging INTEGER,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
-- HHULocationInfo: ID comes from DatabaseHelper.getPrimaryKey
CREATE TABLE HHULocationInfo (
    ID INTEGER,
    HHID TEXT,
    HHDateTime TEXT,
    LocationDateTime TEXT,
    UserID INTEGER,
    LocationLat REAL,
    LocationLong REAL,
    LocationAccuracy REAL,
    LocationSpeed REAL,
    LocationAltitude REAL,
    LocationDirection REAL,
    LocationAnnotation TEXT,
    LocationNoOfSatellites INTEGER,
    LocationProvider TEXT,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
CREATE TABLE PatrolBeat (
    BeatID INTEGER,
    BeatName TEXT,
    EnforcementZoneID INTEGER,
    AreaKML TEXT,
    TimeStamp INTEGER
)
GO
-- PatrolBeatSequence: DataContract names this table PatrolBeatSequenceList; getPatrolBeatSequence queries PatrolBeatSequence
CREATE TABLE PatrolBeatSequence (
    BeatID INTEGER,
    LocationID INTEGER,
    SequenceOrder INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PatrolBeatActual (
    PatrolBeatActualID INTEGER,
    int_DeviceDatabaseID INTEGER,
    BeatID INTEGER,
    EnforcementZoneID INTEGER,
    PersonID INTEGER,
    PatrolNumber TEXT,
    PatrolStartTime TEXT,
    PatrolEndTime TEXT,
    IsComplete INTEGER,
    TimeStamp INTEGER
)
GO
-- PatrolBeatActualForUpload: insertPatrolBeatActualUpload takes the new row id as PatrolBeatActualID
CREATE TABLE PatrolBeatActualForUpload (
    PatrolBeatActualID INTEGER PRIMARY KEY AUTOINCREMENT,
    int_DeviceDatabaseID INTEGER,
    BeatID INTEGER,
    EnforcementZoneID INTEGER,
    PersonID INTEGER,
    PatrolNumber TEXT,
    PatrolStartTime TEXT,
    PatrolEndTime TEXT,
    IsComplete INTEGER,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
-- PatrolBeatSequenceActual: insertPatrolBeatSequenceActual sets no ActualID: the row id is generated
CREATE TABLE PatrolBeatSequenceActual (
    ActualID INTEGER PRIMARY KEY AUTOINCREMENT,
    PatrolNumber TEXT,
    PatrolBeatActualID INTEGER,
    LocationID INTEGER,
    PersonID INTEGER,
    ScanDateTime TEXT,
    TagNumber TEXT,
    TagTypeID INTEGER,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
CREATE TABLE AlarmType (
    TypeID INTEGER,
    TypeName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE Reasons (
    ReasonID INTEGER,
    Description TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE AlarmAction (
    ActionID INTEGER,
    ActionName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE AlarmResult (
    ResultID INTEGER,
    ResultName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE Alarm (
    AlarmID INTEGER,
    EventID INTEGER,
    LocationID INTEGER,
    EnforcementZoneID INTEGER,
    TypeID INTEGER,
    Severity INTEGER,
    AlarmDateTime TEXT,
    Is_Active INTEGER,
    SourceID INTEGER,
    UserNotes TEXT,
    HHNotes TEXT,
    ActionID INTEGER,
    ResultID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE AlarmVisuals (
    VisualID INTEGER,
    AlarmID INTEGER,
    MimeType TEXT,
    FileName TEXT,
    Is_Active INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE QAType (
    QATypeID INTEGER,
    QATypeName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE QAStatus (
    StatusID INTEGER,
    StatusName TEXT,
    QATypeID INTEGER,
    PinColor TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE QA (
    QAID INTEGER,
    StatusID INTEGER,
    DateChecked TEXT,
    GPS_Lat REAL,
    GPS_Long REAL,
    PhotoTaken INTEGER,
    ChangeState TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE QAForUpload (
    QAID INTEGER,
    StatusID INTEGER,
    DateChecked TEXT,
    GPS_Lat REAL,
    GPS_Long REAL,
    PhotoTaken INTEGER,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
CREATE TABLE QAPhoto (
    PhotoID INTEGER,
    QAID INTEGER,
    Photo BLOB,
    TimeStamp INTEGER
)
GO
CREATE TABLE QAPhotoForUpload (
    PhotoID INTEGER,
    QAID INTEGER,
    Photo BLOB,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE VehicleType (
    VehicleTypeID INTEGER,
    TypeName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE VehicleMake (
    MakeID INTEGER,
    MakeName TEXT,
    Logo BLOB,
    TimeStamp INTEGER
)
GO
CREATE TABLE VehicleModel (
    ModelID INTEGER,
    ModelName TEXT,
    MakeID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE VehicleColour (
    ColourID INTEGER,
    ColourName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE Vehicle (
    VehicleID INTEGER,
    VehicleTypeID INTEGER,
    PlateNumber TEXT,
    MakeID INTEGER,
    ModelID INTEGER,
    ColourID INTEGER,
    DateAdded TEXT,
    XmlParams TEXT,
    Version INTEGER,
    DateModified TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE VehicleForUpload (
    VehicleID INTEGER,
    VehicleTypeID INTEGER,
    PlateNumber TEXT,
    MakeID INTEGER,
    ModelID INTEGER,
    ColourID INTEGER,
    DateAdded TEXT,
    XmlParams TEXT,
    Version INTEGER,
    DateModified TEXT,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE VehiclePhoto (
    PhotoID INTEGER,
    DeviceDatabaseID INTEGER,
    VehicleID INTEGER,
    Photograph BLOB,
    DateModified TEXT,
    StorageCardFileName TEXT,
    IsPrimary INTEGER,
    Version INTEGER,
    ChangeState TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE VehiclePhotoForUpload (
    PhotoID INTEGER,
    DeviceDatabaseID INTEGER,
    VehicleID INTEGER,
    Photograph BLOB,
    DateModified TEXT,
    StorageCardFileName TEXT,
    IsPrimary INTEGER,
    Version INTEGER,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
-- VehicleTag: TagNumber: checkVehicleTagExists filters on tagNumber, the other queries on TagText
CREATE TABLE VehicleTag (
    TagID INTEGER,
    TagText TEXT,
    TagStatusID INTEGER,
    TagTypeID INTEGER,
    TargetID INTEGER,
    TargetTypeID INTEGER,
    PlateNumber TEXT,
    IsPrimary INTEGER,
    TagNumber TEXT,
    TimeStamp INTEGER
)
GO
-- VehicleTagForUpload: insertVehicleTagForUpload writes no TagID: the row id is generated
CREATE TABLE VehicleTagForUpload (
    TagID INTEGER PRIMARY KEY AUTOINCREMENT,
    TagText TEXT,
    TagStatusID INTEGER,
    TagTypeID INTEGER,
    TargetID INTEGER,
    TargetTypeID INTEGER,
    PlateNumber TEXT,
    IsPrimary INTEGER,
    TagNumber TEXT,
    TimeStamp TEXT,
    DateModified TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE VehiclePlan (
    PlanID INTEGER,
    EventID INTEGER,
    LocationID INTEGER,
    VehicleTypeID INTEGER,
    PlanNumber INTEGER,
    StartTime TEXT,
    EndTime TEXT,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE VehicleSchedule (
    ScheduleID INTEGER,
    PermitID INTEGER,
    PlanID INTEGER,
    EventID INTEGER,
    LocationID INTEGER,
    VehicleID INTEGER,
    StatusTypeID INTEGER,
    PlanStartTime TEXT,
    PlanEndTime TEXT,
    ActualStartTime TEXT,
    ActualEndTime TEXT,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE VehicleScheduleForUpload (
    ScheduleID INTEGER,
    PermitID INTEGER,
    PlanID INTEGER,
    EventID INTEGER,
    LocationID INTEGER,
    VehicleID INTEGER,
    StatusTypeID INTEGER,
    PlanStartTime TEXT,
    PlanEndTime TEXT,
    ActualStartTime TEXT,
    ActualEndTime TEXT,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE VehicleCurrentStatus (
    VehicleID INTEGER,
    PermitID INTEGER,
    CurrentScheduleID INTEGER,
    StatusTypeID INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE VehicleCurrentStatusForUpload (
    VehicleID INTEGER,
    PermitID INTEGER,
    CurrentScheduleID INTEGER,
    StatusTypeID INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE CoachRoute (
    RouteID INTEGER,
    RouteName TEXT,
    EventID INTEGER,
    LocationID INTEGER,
    PlanStart TEXT,
    PlanEnd TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE CoachSchedule (
    ScheduleID INTEGER,
    EventID INTEGER,
    VehicleID INTEGER,
    PlateNumber TEXT,
    RouteID INTEGER,
    RouteName TEXT,
    PlanStart TEXT,
    PlanEnd TEXT,
    ActualStart TEXT,
    ActualEnd TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE RoutePlan (
    PlanID INTEGER,
    EventID INTEGER,
    VehicleTypeID INTEGER,
    TimeStamp INTEGER
)
GO
-- Permit: DataContract.PermitTable gives the name PersonCurrentStatus; the queries use Permit
CREATE TABLE Permit (
    PermitID INTEGER,
    PermitNumber TEXT,
    PermitTypeID INTEGER,
    PermitZoneID INTEGER,
    EventID INTEGER,
    StageID INTEGER,
    OwnerPersonID INTEGER,
    CreatedByPersonID INTEGER,
    NextStageDate TEXT,
    DateOfApplication TEXT,
    DateIssued TEXT,
    ValidFrom TEXT,
    ValidUntil TEXT,
    PermitCost INTEGER,
    PermitCostExtra INTEGER,
    PermitCostBalance INTEGER,
    CustomField1 TEXT,
    CustomField2 TEXT,
    CustomField3 TEXT,
    CustomField4 TEXT,
    DateModified TEXT,
    Version INTEGER,
    ChangeState TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitOwner (
    OwnerId INTEGER,
    PermitID INTEGER,
    Name TEXT,
    FirstName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitType (
    PermitTypeID INTEGER,
    TypeName TEXT,
    OrganisationID INTEGER,
    VehicleTypeID INTEGER,
    XmlParams TEXT,
    IsSlotPermit INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitStage (
    StageID INTEGER,
    StageName TEXT,
    StageDescription TEXT,
    StageColour TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitStatusType (
    StatusTypeID INTEGER,
    StatusName TEXT,
    Is_Error INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitZone (
    PermitZoneID INTEGER,
    ZoneName TEXT,
    OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitZoneToLocationLink (
    PermitZoneID INTEGER,
    LocationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitTypeToLocation (
    PermitTypeToLocationID INTEGER,
    PermitTypeID INTEGER,
    LocationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitTypeZoneLink (
    PermitTypeID INTEGER,
    PermitZoneID INTEGER,
    TimeStamp INTEGER
)
GO
-- PermitToVehicleLink: getValidPermits(int,int,String) joins PermitToVehicleLink, getValidPermits(int,long,String) PermitVehicleLink
CREATE TABLE PermitToVehicleLink (
    PermitID INTEGER,
    VehicleID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitVehicleLink (
    PermitID INTEGER,
    VehicleID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitPlan (
    PlanID INTEGER,
    EventID INTEGER,
    LocationID INTEGER,
    PermitTypeID INTEGER,
    CompanyID INTEGER,
    PlanCount INTEGER,
    StartTime TEXT,
    EndTime TEXT,
    Charges INTEGER,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitSchedule (
    ScheduleID INTEGER,
    PermitID INTEGER,
    PlanID INTEGER,
    VehicleID INTEGER,
    PlanStartTime TEXT,
    PlanEndTime TEXT,
    StatusTypeID INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE PermitScheduleForUpload (
    ScheduleID INTEGER,
    PermitID INTEGER,
    PlanID INTEGER,
    VehicleID INTEGER,
    PlanStartTime TEXT,
    PlanEndTime TEXT,
    StatusTypeID INTEGER,
    DateModified TEXT,
    Version INTEGER,
    TimeStamp TEXT,
    ChangeState TEXT
)
GO
CREATE TABLE tbl_Organisation (
    int_OrganisationID INTEGER,
    nv_OrganisationNameInternal TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_Attendant (
    int_AttendantID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_AttendantAssignedOrganisation (
    int_AttendantID INTEGER,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_EnforcementZone (
    int_EZoneId INTEGER,
    nv_ZoneName TEXT,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_Locations (
    int_LocationID INTEGER,
    nv_LocationName TEXT,
    int_EZoneId INTEGER,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_MasterListContravention (
    int_ContraventionID INTEGER,
    nv_Name TEXT,
    nv_DisplayName TEXT,
    nv_LocalisedDescription TEXT,
    nv_Cost TEXT,
    nv_Category TEXT,
    bit_mParkCheck INTEGER,
    int_OrganisationID INTEGER,
    nv_Description TEXT,
    nv_DisplayOrder TEXT,
    bit_Enabled INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_LocationAssignedOffence (
    int_LocationID INTEGER,
    int_ContraventionID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_TaxTypes (
    int_TaxTypeID INTEGER,
    int_OrganisationID INTEGER,
    nv_TaxType TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_TicketRangeAllocation (
    int_TicketRangeID INTEGER,
    nv_Prefix TEXT,
    int_StartNumber INTEGER,
    int_EndNumber INTEGER,
    bit_Active INTEGER,
    int_OrganisationID INTEGER,
    nv_handheldID TEXT,
    int_AttendantID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE Make (
    int_MakeID INTEGER,
    nv_MakeName TEXT,
    nv_LocalisedMakeName TEXT,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_Model (
    int_ModelID INTEGER,
    nv_ModelName TEXT,
    nv_LocalisedModelName TEXT,
    int_MakeID INTEGER,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_Colour (
    int_ColourID INTEGER,
    nv_ColourName TEXT,
    nv_LocalisedColourName TEXT,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_VehiclePlateCountry (
    int_VehiclePlateCountryID INTEGER,
    nv_VehiclePlateCountry TEXT,
    nv_LocalisedVehiclePlateCountry TEXT,
    int_CountryOrder INTEGER,
    nv_mParkPlateCountry TEXT,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_VehiclePlateCategory (
    int_VehiclePlateCategoryID INTEGER,
    nv_VehiclePlateCategory TEXT,
    nv_LocalisedVehiclePlateCategory TEXT,
    int_VehiclePlateCountryID INTEGER,
    int_CategoryOrder INTEGER,
    nv_mParkPlateCategory TEXT,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE tbl_VehiclePlateType (
    int_VehiclePlateTypeID INTEGER,
    nv_VehiclePlateType TEXT,
    nv_LocalisedVehiclePlateType TEXT,
    int_VehiclePlateCategoryID INTEGER,
    int_TypeOrder INTEGER,
    int_OrganisationID INTEGER,
    TimeStamp INTEGER
)
GO
CREATE TABLE TicketsToUpload (
    nv_UploadedID TEXT,
    int_OrganisationID INTEGER,
    nv_UpLoadedTicketNumber TEXT,
    ntxt_XMLString TEXT,
    nv_RegNum TEXT,
    dt_DateAndTimeInserted TEXT,
    int_AttendantID INTEGER,
    nv_Location TEXT,
    int_LocationID INTEGER,
    int_ContraventionID INTEGER,
    nv_ContraventionName TEXT,
    nv_ContraventionCost TEXT,
    dt_IssueDateTime TEXT,
    int_State INTEGER,
    nv_ValvePosition TEXT,
    int_PatrolZoneID INTEGER,
    int_TaxTypeSelIndex INTEGER,
    nv_TaxTypeStr TEXT,
    dt_TaxExpiredate TEXT,
    int_TaxDDIndex INTEGER,
    int_TaxMMIndex INTEGER,
    int_TaxYYIndex INTEGER,
    nv_TaxNumberStr TEXT,
    int_VehiclePlateTypeID INTEGER,
    int_VehiclePlateCategoryID INTEGER,
    int_VehiclePlateCountryID INTEGER,
    nv_BitFlags TEXT,
    nv_HandheldID TEXT,
    bit_Foreign INTEGER,
    nv_TaxDetailsPresent TEXT,
    int_LocalAuthorityID INTEGER,
    nv_StateDisplayChar TEXT,
    int_MakeID INTEGER,
    nv_MakeStr TEXT,
    int_ModelID INTEGER,
    nv_ModelStr TEXT,
    int_ColourID INTEGER,
    nv_ColourStr TEXT,
    dt_InsertDateTime TEXT,
    nv_PADSerialNo TEXT,
    nv_PADAmountPaid TEXT,
    dt_PADStartDateTime TEXT,
    dt_PADEndDateTime TEXT,
    int_PADAvailable INTEGER,
    nv_DisabledSerialNo TEXT,
    int_DisabledExpYear INTEGER,
    int_DisabledExpMonth INTEGER,
    int_DisabledBadgeAvailable INTEGER,
    int_ProcessedFlag INTEGER,
    dt_ObsStartDateTime TEXT,
    dt_ObsEndDateTime TEXT,
    int_PassOrFail INTEGER,
    ntxt_Memo TEXT,
    int_ErrorCode INTEGER,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
CREATE TABLE tbl_GeoCode (
    int_GeocodeID INTEGER,
    int_AttendantID INTEGER,
    int_EventID INTEGER,
    float_Lat REAL,
    float_Long REAL,
    int_Accuracy INTEGER,
    bit_Valid INTEGER,
    int_Heading INTEGER,
    int_Speed INTEGER,
    int_status INTEGER,
    bit_ReverseLookup INTEGER,
    dt_DateTimeCaptured TEXT,
    int_FixType INTEGER,
    int_hDop INTEGER,
    int_vDop INTEGER,
    int_pDop INTEGER,
    int_SatsUsed INTEGER,
    int_SatsCount INTEGER,
    int_SourceTypeID INTEGER,
    nv_ObjectID TEXT,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
CREATE TABLE tbl_UploadedPhoto (
    Photo_id TEXT,
    nv_TicketNumber TEXT,
    int_OrganisationID INTEGER,
    nv_WarningNoticeNumber TEXT,
    int_attendantID INTEGER,
    bin_Photo BLOB,
    ntxt_TextDescPhoto TEXT,
    dt_DateModfied TEXT,
    nv_OriginalFileName TEXT,
    nv_HandheldID TEXT,
    Comment TEXT,
    bit_Processed INTEGER,
    bit_ReplicatedDown INTEGER,
    ChangeState TEXT,
    TimeStamp TEXT
)
GO
-- HighestTicket: one row, written by setHighestTicket
CREATE TABLE HighestTicket (
    HiPCN TEXT
)
GO
CREATE TABLE VoucherCurrency (
    CurrencyID INTEGER,
    OrganisationID INTEGER,
    CurrencyName TEXT,
    TimeStamp INTEGER
)
GO
CREATE TABLE VoucherOperation (
    OperationID INTEGER,
    OrganisationID INTEGER,
    OperationName TEXT,
    TimeStamp INTEGER
)
GO
INSERT INTO repDatabaseConfig (nv_DatabaseName, nv_Version, int_DeviceDatabaseId) VALUES ('ActiveConnexHHReplication2', '1.0', 0)
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('repTableUpdateSequence', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('repTableSyncMode', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('repServerTableVersions', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Organisation', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Company', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Employee', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PasswordPolicy', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Event', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('EventToVenue', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('EnforcementZone', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('EnforcementLocation', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('EnforcementLocationTag', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('LocationPosition', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('ConferenceSession', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('HandheldLicenses', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Person', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PhoneNumber', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonOrganisations', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonPhoto', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonTag', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonAllowedRoles', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonStatus', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonStatusLocalization', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonCurrentStatus', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('RoleType', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('TagStatus', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('SecurityTag', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_ContactPhoto', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonOperationType', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonOperationList', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonOperationListLocalization', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonOperationTagStatus', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonOperationPersonStatus', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonOperationActions', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PersonOperationActionsDRI', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('DutyRoster', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('DutyRosterIndividual', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PatrolBeat', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PatrolBeatSequence', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PatrolBeatActual', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('AlarmType', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Reasons', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('AlarmAction', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('AlarmResult', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Alarm', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('AlarmVisuals', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('QAType', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('QAStatus', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('QA', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('QAPhoto', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehicleType', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehicleMake', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehicleModel', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehicleColour', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Vehicle', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehiclePhoto', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehicleTag', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehiclePlan', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehicleSchedule', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VehicleCurrentStatus', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('CoachRoute', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('CoachSchedule', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('RoutePlan', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Permit', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitOwner', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitType', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitStage', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitStatusType', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitZone', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitZoneToLocationLink', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitTypeToLocation', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitTypeZoneLink', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitToVehicleLink', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitVehicleLink', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitPlan', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('PermitSchedule', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_Organisation', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_Attendant', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_AttendantAssignedOrganisation', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_EnforcementZone', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_Locations', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_MasterListContravention', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_LocationAssignedOffence', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_TaxTypes', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_TicketRangeAllocation', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('Make', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_Model', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_Colour', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_VehiclePlateCountry', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_VehiclePlateCategory', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('tbl_VehiclePlateType', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VoucherCurrency', 0, 0, 0, 0, 'TimeStamp')
GO
INSERT INTO repLocalTableVersions (TableName, FilterID, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName) VALUES ('VoucherOperation', 0, 0, 0, 0, 'TimeStamp')
GO
