-- Part of the stand-in for the app's servers (ie.telrelix.standin.StandInServer): the server's own
-- tables, beside the replicated ones that schema.sql creates. Times are local 'yyyy-MM-dd HH:mm:ss'.

-- Handheld configurations handed out by phone home and start-up configuration.
CREATE TABLE srv_Configuration (
    ConfigurationID INTEGER PRIMARY KEY,
    OrganisationID INTEGER NOT NULL,
    AppMode TEXT NOT NULL,
    StartupOperation TEXT NOT NULL,
    ConfigurationVersion INTEGER NOT NULL,
    ApplicationStartURL TEXT NOT NULL,
    ServerName TEXT
);

-- The configurationSettings XML: one element per row, Name as written (the app upper-cases it
-- and copies it into the Consts field of that name).
CREATE TABLE srv_ConfigurationSetting (
    ConfigurationID INTEGER NOT NULL REFERENCES srv_Configuration (ConfigurationID),
    Name TEXT NOT NULL,
    Value TEXT,
    PRIMARY KEY (ConfigurationID, Name)
);

CREATE TABLE srv_OrganisationLogo (
    OrganisationID INTEGER PRIMARY KEY,
    Logo BLOB NOT NULL
);

-- Codes typed on the activation screen; the app reads the organisation id back out of the code
-- (SB<org> or SM<org>), so a code names its organisation.
CREATE TABLE srv_ActivationCode (
    Code TEXT PRIMARY KEY,
    OrganisationID INTEGER NOT NULL,
    ConfigurationID INTEGER NOT NULL REFERENCES srv_Configuration (ConfigurationID),
    IsActive INTEGER NOT NULL DEFAULT 1,
    ExpiresAt TEXT,
    TimesUsed INTEGER NOT NULL DEFAULT 0
);

-- Handhelds: State is 'unknown' (phoned home, not activated) or 'activated'.
CREATE TABLE srv_Device (
    HandheldID TEXT PRIMARY KEY,
    State TEXT NOT NULL,
    OrganisationID INTEGER,
    ConfigurationID INTEGER,
    ActivationCode TEXT,
    ActivatedAt TEXT,
    HHTimestamp INTEGER,
    DeviceDatabaseID INTEGER,
    AppName TEXT,
    AppVersion TEXT,
    ClientPlatform TEXT,
    LastPhoneHome TEXT,
    LastStartup TEXT
);

-- One row per local database a device created (GetSchema with dbVersion 0); the id is the
-- device database id the device allocates its row ids from (id << 32).
CREATE TABLE srv_DeviceDatabase (
    DeviceDatabaseID INTEGER PRIMARY KEY AUTOINCREMENT,
    HandheldID TEXT NOT NULL,
    DatabaseName TEXT,
    SchemaVersion TEXT,
    CreatedAt TEXT NOT NULL
);

-- App users; UserID is the PersonID of the replicated Person row. PasswordHash is PBKDF2
-- "iterations:salt:hash"; Organisations is the comma-separated list the login answer carries.
CREATE TABLE srv_User (
    UserID INTEGER PRIMARY KEY,
    LoginName TEXT NOT NULL UNIQUE COLLATE NOCASE,
    PasswordHash TEXT NOT NULL,
    DisplayName TEXT NOT NULL,
    IsAdmin INTEGER NOT NULL DEFAULT 0,
    PinCode INTEGER,
    TagNumber TEXT COLLATE NOCASE,
    Organisations TEXT,
    CountryCode INTEGER,
    PhoneNumber TEXT,
    IsActive INTEGER NOT NULL DEFAULT 1,
    LastLoginAt TEXT
);

CREATE TABLE srv_PasswordResetToken (
    TokenID INTEGER PRIMARY KEY AUTOINCREMENT,
    UserID INTEGER NOT NULL,
    Code TEXT NOT NULL,
    PinCodeMode INTEGER NOT NULL,
    PhoneNumber TEXT,
    DeviceSerial TEXT,
    CreatedAt TEXT NOT NULL,
    ExpiresAt TEXT NOT NULL,
    VerifiedAt TEXT,
    UsedAt TEXT
);

-- Text messages the server "sent".
CREATE TABLE srv_Sms (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    PhoneNumber TEXT NOT NULL,
    Message TEXT NOT NULL,
    SentAt TEXT NOT NULL
);

-- Handheld events received, by replication (HandheldEvent uploads) or JSON (hhevents).
CREATE TABLE srv_HandheldEvent (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    Source TEXT NOT NULL,
    ReceivedFrom TEXT NOT NULL,
    ReceivedAt TEXT NOT NULL,
    DeviceDatabaseID INTEGER,
    HHEventID INTEGER,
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
    Payload TEXT
);

-- hhupdates: Kind is hhstart, battery, apps or location; Payload is the JSON as sent.
CREATE TABLE srv_Telemetry (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    HandheldID TEXT NOT NULL,
    Kind TEXT NOT NULL,
    HHTime TEXT,
    Payload TEXT NOT NULL,
    ReceivedAt TEXT NOT NULL
);

-- Pax counts reported in PAX_COUNT_MANUAL_ENTRY events, edited and deleted by their UUID.
CREATE TABLE srv_PaxCount (
    UUID TEXT PRIMARY KEY,
    HandheldID TEXT,
    DeviceDatabaseID INTEGER,
    PeopleCount INTEGER NOT NULL,
    EventID INTEGER,
    LocationID INTEGER,
    VehicleID INTEGER,
    CountedAt TEXT,
    ModifiedAt TEXT
);

-- Tombstones of deleted replicated rows: the key columns and their values (a JSON array).
CREATE TABLE srv_Deleted (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    TableName TEXT NOT NULL,
    KeyColumns TEXT NOT NULL,
    KeyValues TEXT NOT NULL,
    Version INTEGER NOT NULL,
    DeletedAt TEXT NOT NULL
);

-- Which rows of a replicated table a request sees: OrgFilter applies when the request's
-- organisationID is not 0, EventFilter when its filterID (an event id) is not 0. Each is a
-- condition on the table's columns; every ? in it takes that id.
CREATE TABLE srv_ReplicationFilter (
    TableName TEXT PRIMARY KEY COLLATE NOCASE,
    OrgFilter TEXT,
    EventFilter TEXT
);

-- Files assembled from UploadFile parts.
CREATE TABLE srv_UploadedFile (
    HandheldID TEXT NOT NULL,
    FileName TEXT NOT NULL,
    Data BLOB,
    Complete INTEGER NOT NULL,
    ReceivedAt TEXT NOT NULL,
    PRIMARY KEY (HandheldID, FileName)
);
