-- Part of the stand-in for the app's servers (ie.telrelix.standin.StandInServer): the data the
-- server starts with, loaded after schema.sql and server-tables.sql into a fresh store.
-- Times are computed now, relative to the local clock, so the festival is always on today.
-- standin_hash(password) stores a PBKDF2 hash; standin_png(shape, colour) makes a small PNG.
-- Replicated rows get their versions (TimeStamp) after this script runs.

-- =================================================================================================
-- Organisations, configurations and activation codes
-- =================================================================================================

INSERT INTO Organisation (OrganisationID, OrganisationName, Description) VALUES
    (12, 'Harbour Festival Staffing', 'Stewarding and security for the Harbour Festival'),
    (15, 'Northside Arena', 'Arena events');

INSERT INTO srv_OrganisationLogo (OrganisationID, Logo) VALUES
    (12, standin_png('circle', '1F6FB2')),
    (15, standin_png('square', 'C0392B'));

INSERT INTO srv_Configuration (ConfigurationID, OrganisationID, AppMode, StartupOperation, ConfigurationVersion,
                               ApplicationStartURL, ServerName) VALUES
    (1, 12, 'STAFFING', 'none', 3, 'https://api.service-a.example/activeconnex', 'Stand-in ActiveConnex A'),
    (2, 15, 'STAFFING', 'none', 1, 'https://api.service-b.example/portal', 'Stand-in ActiveConnex B');

-- The settings each configuration sends; names are Consts fields.
INSERT INTO srv_ConfigurationSetting (ConfigurationID, Name, Value)
SELECT c.ConfigurationID, s.Name, s.Value
FROM srv_Configuration c,
     (SELECT 'AC_CHECK_OPERATION_MODE' AS Name, 'MANUAL' AS Value
      UNION ALL SELECT 'AC_OPERATIONS_LIST', ''
      UNION ALL SELECT 'AC_SESSION_MODE', 'ROSTER'
      UNION ALL SELECT 'USE_OFFLINE_STATUS', 'false'
      UNION ALL SELECT 'DEFAULT_PERSON_CURRENT_STATUS_ID', '1'
      UNION ALL SELECT 'KIOSK_MODE', 'false'
      UNION ALL SELECT 'MAINTENANCE_SERVICE_INTERVAL', '25'
      UNION ALL SELECT 'REPLICATION_APPLICATION_VERSION', '1.0'
      UNION ALL SELECT 'REPLICATION_SERVER_DATABASE_NAME', 'ActiveConnex'
      UNION ALL SELECT 'REPLICATION_WEBSERVICE_SUFFIX', 'replication/ReplicationService.asmx'
      UNION ALL SELECT 'REPLICATION_SHOW_TABLE_NAMES', 'true'
      UNION ALL SELECT 'USER_OFFLINE_SESSION_DURATION', '480'
      UNION ALL SELECT 'USER_CAN_LOGIN_TO_ANY_MOBILE', 'true'
      UNION ALL SELECT 'USER_PASSWORD_POLICY', '1'
      UNION ALL SELECT 'SET_TAG_PHOTO_BUTTON_AS_DEFAULT', 'false'
      UNION ALL SELECT 'HHUPDATE_FREQENCY_BATTERY', '300'
      UNION ALL SELECT 'HHUPDATE_FREQENCY_LOCATION', '60'
      UNION ALL SELECT 'WEBAPI_PREFIX', 'api') s;

INSERT INTO srv_ConfigurationSetting (ConfigurationID, Name, Value)
SELECT ConfigurationID, 'DEFAULT_ORGANISATION', OrganisationID FROM srv_Configuration
UNION ALL SELECT ConfigurationID, 'AC_SERVER_NAME', ServerName FROM srv_Configuration
UNION ALL SELECT ConfigurationID, 'BASE_SERVER', substr(ApplicationStartURL, 1, instr(substr(ApplicationStartURL, 9), '/') + 8)
          FROM srv_Configuration
UNION ALL SELECT ConfigurationID, 'BASE_PREFIX', substr(ApplicationStartURL, instr(substr(ApplicationStartURL, 9), '/') + 9)
          FROM srv_Configuration
UNION ALL SELECT ConfigurationID, 'REPLICATION_BASE_SERVER', substr(ApplicationStartURL, 1, instr(substr(ApplicationStartURL, 9), '/') + 8)
          FROM srv_Configuration
-- The local database name must be the one the schema script writes into repDatabaseConfig.
UNION ALL SELECT ConfigurationID, 'REPLICATION_LOCAL_DATABASE_NAME', (SELECT nv_DatabaseName FROM repDatabaseConfig LIMIT 1)
          FROM srv_Configuration;

-- Codes name their organisation (the app reads it back out of the code). SB13 is withdrawn,
-- SM16 expired yesterday.
INSERT INTO srv_ActivationCode (Code, OrganisationID, ConfigurationID, IsActive, ExpiresAt) VALUES
    ('SB12', 12, 1, 1, NULL),
    ('SM12', 12, 1, 1, NULL),
    ('SB15', 15, 2, 1, NULL),
    ('SB13', 12, 1, 0, NULL),
    ('SM16', 12, 1, 1, datetime('now', 'localtime', '-1 day'));

INSERT INTO PasswordPolicy (PolicyID, PolicyName, MinPasswordLength, MaxPasswordLength, UseUpperAndLower,
                            UseLettersAndNumbers, CannotReuseOldPasswords, Duration) VALUES
    (1, 'Standard', 8, -1, 1, 1, 0, 90);

-- =================================================================================================
-- People, users, roles and statuses
-- =================================================================================================

INSERT INTO Company (CompanyID, Name, AllowedMaxPeople, OrganisationID) VALUES
    (801, 'Secure & Safe Stewarding Ltd', 40, 12),
    (802, 'Harbour First Aid', 10, 12),
    (803, 'Northside Security', 20, 15);

INSERT INTO Person (PersonID, TitleID, FirstName, MiddleName, LastName, NameSuffix, GenderID, DateModified, Version) VALUES
    (101, 2, 'Aoife', NULL, 'Byrne', NULL, 2, datetime('now', 'localtime', '-30 days'), 1),
    (102, 1, 'Cian', NULL, 'Murphy', NULL, 1, datetime('now', 'localtime', '-30 days'), 1),
    (103, 2, 'Niamh', NULL, 'Kelly', NULL, 2, datetime('now', 'localtime', '-30 days'), 1),
    (104, 1, 'Seán', NULL, 'Walsh', NULL, 1, datetime('now', 'localtime', '-30 days'), 1),
    (105, 2, 'Ciara', 'Máire', 'O''Brien', NULL, 2, datetime('now', 'localtime', '-20 days'), 1),
    (106, 1, 'Darragh', NULL, 'Ryan', 'Jr', 1, datetime('now', 'localtime', '-20 days'), 1),
    (107, 2, 'Róisín', NULL, 'Ní Bhriain', NULL, 2, datetime('now', 'localtime', '-10 days'), 1),
    (108, 1, 'Eoin', NULL, 'Doyle <Steward & Driver>', NULL, 1, datetime('now', 'localtime', '-10 days'), 1);

INSERT INTO Employee (EmployeeID, PersonID, CompanyID, EmployeeNumber, BadgeID, JobTitle) VALUES
    (901, 101, 801, 'E-101', 'B-101', 'Head Steward'),
    (902, 102, 801, 'E-102', 'B-102', 'Steward'),
    (903, 103, 803, 'E-103', 'B-103', 'Security Officer'),
    (904, 104, 801, 'E-104', 'B-104', 'Steward'),
    (905, 105, 801, 'E-105', 'B-105', 'Steward'),
    (906, 106, 802, 'E-106', 'B-106', 'First Aider'),
    (907, 107, 801, 'E-107', 'B-107', 'Steward'),
    (908, 108, 801, 'E-108', 'B-108', 'Steward');

INSERT INTO PersonOrganisations (PersonID, OrganisationID, GroupID, IsPrimary, DateModified, Version) VALUES
    (101, 12, 1, 1, datetime('now', 'localtime', '-30 days'), 1),
    (102, 12, 1, 1, datetime('now', 'localtime', '-30 days'), 1),
    (102, 15, 1, 0, datetime('now', 'localtime', '-30 days'), 1),
    (103, 15, 1, 1, datetime('now', 'localtime', '-30 days'), 1),
    (104, 12, 1, 1, datetime('now', 'localtime', '-30 days'), 1),
    (105, 12, 1, 1, datetime('now', 'localtime', '-20 days'), 1),
    (106, 12, 1, 1, datetime('now', 'localtime', '-20 days'), 1),
    (107, 12, 1, 1, datetime('now', 'localtime', '-10 days'), 1),
    (108, 12, 1, 1, datetime('now', 'localtime', '-10 days'), 1);

-- Users of the app: UserID is the PersonID. Passwords Staff101 ... Staff104 (hashed here); names and passwords use only what the app's keyboard can type.
-- Badge tags are NFC card UIDs in hex; the login answer carries the PIN the app checks.
INSERT INTO srv_User (UserID, LoginName, PasswordHash, DisplayName, IsAdmin, PinCode, TagNumber, Organisations,
                      CountryCode, PhoneNumber, IsActive) VALUES
    (101, 'aoife', standin_hash('Staff101'), 'Aoife Byrne', 1, 1234, '04A1B2C3D4E501', '12', 353, '0871234501', 1),
    (102, 'cian', standin_hash('Staff102'), 'Cian Murphy', 0, 2345, '04A1B2C3D4E502', '12,15', 353, '0871234502', 1),
    (103, 'niamh', standin_hash('Staff103'), 'Niamh Kelly', 0, 3456, '04A1B2C3D4E503', '15', 353, '0871234503', 1),
    (104, 'sean', standin_hash('Staff104'), 'Seán Walsh', 0, 4567, '04A1B2C3D4E504', '12', 353, '0871234504', 0);

INSERT INTO PhoneNumber (PersonID, PhoneNumber, PhoneNumberTypeID, IsPrimary)
SELECT UserID, PhoneNumber, 1, 1 FROM srv_User;

INSERT INTO TagStatus (TagStatusID, StatusName, TagTypeID) VALUES
    (1, 'Active', 1),
    (2, 'Inactive', 1),
    (3, 'Lost', 1);

-- Badges of everyone (TagTypeID 1 = NFC card); 108's badge was reported lost.
INSERT INTO PersonTag (TagID, int_DeviceDatabaseID, PersonID, TagNumber, TagTypeID, TagStatusID, IsPrimary, DateModified, TagType)
SELECT 200 + UserID, 0, UserID, TagNumber, 1, 1, 1, datetime('now', 'localtime', '-30 days'), 1 FROM srv_User;
INSERT INTO PersonTag (TagID, int_DeviceDatabaseID, PersonID, TagNumber, TagTypeID, TagStatusID, IsPrimary, DateModified, TagType) VALUES
    (305, 0, 105, '04A1B2C3D4E505', 1, 1, 1, datetime('now', 'localtime', '-20 days'), 1),
    (306, 0, 106, '04A1B2C3D4E506', 1, 1, 1, datetime('now', 'localtime', '-20 days'), 1),
    (307, 0, 107, '04A1B2C3D4E507', 1, 1, 1, datetime('now', 'localtime', '-10 days'), 1),
    (308, 0, 108, '04A1B2C3D4E508', 1, 3, 1, datetime('now', 'localtime', '-10 days'), 1);
-- Barcodes (TagTypeID 2) on the passes of 105 and 107, for scanning people onto a coach.
INSERT INTO PersonTag (TagID, int_DeviceDatabaseID, PersonID, TagNumber, TagTypeID, TagStatusID, IsPrimary, DateModified, TagType) VALUES
    (309, 0, 105, 'PX0105', 2, 1, 0, datetime('now', 'localtime', '-20 days'), 2),
    (310, 0, 107, 'PX0107', 2, 1, 0, datetime('now', 'localtime', '-10 days'), 2);

INSERT INTO PersonPhoto (PhotoID, int_DeviceDatabaseID, PersonID, Photograph, DateModified, StorageCardFileName, IsPrimary)
SELECT 400 + PersonID, 0, PersonID,
       standin_png('person', CASE PersonID % 4 WHEN 0 THEN '2E86C1' WHEN 1 THEN '28B463' WHEN 2 THEN 'AF601A' ELSE '884EA0' END),
       DateModified, 'person_' || PersonID || '.png', 1
FROM Person;

INSERT INTO RoleType (RoleTypeID, TypeName, TypeColour, Prefix, Description, OrganisationID, RoleID) VALUES
    (1, 'Steward', '#2E86C1', 'ST', 'Crowd steward', 12, 1),
    (2, 'Supervisor', '#884EA0', 'SV', 'Steward supervisor', 12, 2),
    (3, 'Security', '#1C2833', 'SC', 'Security officer', 12, 3),
    (4, 'First Aid', '#C0392B', 'FA', 'First aider', 12, 4),
    (5, 'Security', '#1C2833', 'SC', 'Security officer', 15, 3);

INSERT INTO PersonAllowedRoles (PersonID, RoleTypeID, IsPrimary, DateModified) VALUES
    (101, 2, 1, datetime('now', 'localtime', '-30 days')),
    (101, 1, 0, datetime('now', 'localtime', '-30 days')),
    (102, 1, 1, datetime('now', 'localtime', '-30 days')),
    (103, 5, 1, datetime('now', 'localtime', '-30 days')),
    (104, 1, 1, datetime('now', 'localtime', '-30 days')),
    (105, 1, 1, datetime('now', 'localtime', '-20 days')),
    (106, 4, 1, datetime('now', 'localtime', '-20 days')),
    (107, 1, 1, datetime('now', 'localtime', '-10 days')),
    (108, 3, 1, datetime('now', 'localtime', '-10 days'));

-- StatusName is the key the app matches on; PersonStatusLocalization holds the names it shows.
INSERT INTO PersonStatus (StatusID, StatusName, Description, StatusColour, OrganisationID) VALUES
    (1, 'ON SHIFT', 'Signed in and working', '#28B463', 12),
    (2, 'ON BREAK', 'On a break', '#F4D03F', 12),
    (3, 'END SHIFT', 'Signed out', '#7F8C8D', 12),
    (4, 'NOT STARTED', 'Rostered, not signed in', '#E67E22', 12),
    (5, 'UNKNOWN', 'Status not known', '#FFFFFF', 12),
    (9, 'NOT SCHEDULED', 'No duty today', '#BDC3C7', 12);
INSERT INTO PersonStatusLocalization (StatusID, OrganisationID, StatusName) VALUES
    (1, 12, 'On duty'),
    (2, 12, 'On break'),
    (3, 12, 'Off duty'),
    (4, 12, 'Not arrived'),
    (5, 12, 'Unknown'),
    (9, 12, 'Not rostered');

-- Operations a badge scan offers (AppMode 9 = STAFFING). The localized name is the key the app
-- matches on (HHOperations).
INSERT INTO PersonOperationType (OperationTypeID, TypeName, AppMode) VALUES
    (1, 'DUTY', 9);
INSERT INTO PersonOperationList (OperationID, OperationName, OperationTypeID, OrganisationID) VALUES
    (1, 'START SHIFT', 1, 12),
    (2, 'END SHIFT', 1, 12),
    (3, 'START BREAK', 1, 12),
    (4, 'END BREAK', 1, 12),
    (5, 'RESTART SHIFT', 1, 12),
    (6, 'CHOOSE SCHEDULE', 1, 12),
    (7, 'SWITCH SCHEDULE', 1, 12),
    (8, 'SET TAG/PHOTO', 1, 12);
INSERT INTO PersonOperationListLocalization (OperationID, OrganisationID, OperationName)
SELECT OperationID, OrganisationID, OperationName FROM PersonOperationList;
INSERT INTO PersonOperationTagStatus (OperationTagStatusID, TagStatusID, OperationID, OrganisationID, AppMode, TagActionToTake) VALUES
    (1, 1, 1, 12, 9, 'ALLOW'),
    (2, 2, 1, 12, 9, 'BLOCK'),
    (3, 3, 1, 12, 9, 'BLOCK');
INSERT INTO PersonOperationPersonStatus (AllowedOperationID, PersonStatusID, OperationID, Is_Enabled, Is_Default) VALUES
    (1, 4, 1, 1, 1),
    (2, 3, 1, 1, 1),
    (3, 1, 2, 1, 0),
    (4, 1, 3, 1, 0),
    (5, 2, 4, 1, 1),
    (6, 2, 2, 1, 0);

-- =================================================================================================
-- The festival: today's event, venues, locations, positions and sessions
-- =================================================================================================

INSERT INTO Event (EventID, Name, Description, StartDate, EndDate, HHConfigXml, OrganisationID) VALUES
    (501, 'Harbour Festival', 'Three days of music on the harbour',
     date('now', 'localtime', '-1 day') || ' 08:00:00', date('now', 'localtime', '+1 day') || ' 23:30:00',
     '<EventConfigurationSettings><STAFFING><MAIN_MENU_ADD_PERSON_ENABLED>true</MAIN_MENU_ADD_PERSON_ENABLED>'
     || '<SHOW_ADD_NEW_PERSON_BUTTON>true</SHOW_ADD_NEW_PERSON_BUTTON>'
     || '<SET_TAG_PHOTO_BUTTON_AS_DEFAULT>false</SET_TAG_PHOTO_BUTTON_AS_DEFAULT>'
     || '<MAIN_MENU_OTHER_ENABLED>true</MAIN_MENU_OTHER_ENABLED></STAFFING></EventConfigurationSettings>', 12),
    (502, 'Autumn Concert', 'Not on yet',
     date('now', 'localtime', '+20 days') || ' 18:00:00', date('now', 'localtime', '+20 days') || ' 23:00:00',
     '<EventConfigurationSettings></EventConfigurationSettings>', 12),
    (503, 'Arena Night', 'Northside Arena, tonight',
     date('now', 'localtime') || ' 00:00:00', date('now', 'localtime') || ' 23:59:00',
     '<EventConfigurationSettings></EventConfigurationSettings>', 15);

INSERT INTO EnforcementZone (ZoneID, ZoneName, OrganisationID, Description) VALUES
    (201, 'North Gate', 12, 'Entrances on the north quay'),
    (202, 'Main Arena', 12, 'Stage and arena floor'),
    (203, 'Arena Bowl', 15, 'Northside Arena');

INSERT INTO EventToVenue (EventID, ZoneID) VALUES
    (501, 201),
    (501, 202),
    (503, 203);

INSERT INTO EnforcementLocation (LocationID, LocationName, Description, EnforcementZoneID, Latitude, Longitude) VALUES
    (301, 'Gate A', 'Main pedestrian entrance', 201, 53.3478, -6.2400),
    (302, 'Gate B', 'Staff and car park entrance', 201, 53.3481, -6.2375),
    (303, 'Stage Front', 'Barrier in front of the main stage', 202, 53.3469, -6.2389),
    (304, 'Medical Tent', 'First aid post', 202, 53.3465, -6.2410),
    (305, 'Bowl Door 1', 'Arena entrance', 203, 53.3600, -6.2500);

INSERT INTO EnforcementLocationTag (LocationID, TagNumber, TagTypeID, TagStatusID) VALUES
    (301, '04D0D0A0000301', 1, 1),
    (303, '04D0D0A0000303', 1, 1);

INSERT INTO LocationPosition (PositionID, PositionName, LocationID, IsCarPark, IsEntrance, IsExit, Version) VALUES
    (401, 'Gate A In', 301, 0, 1, 0, 1),
    (402, 'Gate A Out', 301, 0, 0, 1, 1),
    (403, 'Car Park P1', 302, 1, 1, 1, 1);

INSERT INTO ConferenceSession (SessionID, EventID, LocationID, SessionName, StartTime, EndTime, Description, AccessMode, Capacity) VALUES
    (601, 501, 303, 'Morning Briefing', date('now', 'localtime') || ' 09:00:00', date('now', 'localtime') || ' 10:00:00',
     'Crew briefing', 1, 60),
    (602, 501, 303, 'Evening Show', date('now', 'localtime') || ' 18:00:00', date('now', 'localtime') || ' 23:00:00',
     'Headline act', 2, 5000);

-- =================================================================================================
-- Duty roster: shifts around now, so the current-roster queries find them
-- =================================================================================================

INSERT INTO DutyRoster (DutyID, EventID, LocationID, UserRoleID, StartTime, EndTime, StaffNumber, CompanyID, SessionID) VALUES
    (701, 501, 301, 1, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours', '+59 minutes'), 4, 801, NULL),
    (702, 501, 301, 2, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours', '+59 minutes'), 1, 801, NULL),
    (703, 501, 303, 1, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours', '+59 minutes'), 6, 801, 602),
    (704, 501, 304, 4, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours', '+59 minutes'), 2, 802, NULL),
    (705, 503, 305, 5, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours', '+59 minutes'), 3, 803, NULL);

INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, LocationID, EventID, PlanStartTime, PlanEndTime,
                                  ActualStartTime, ActualEndTime, UserRoleID, UserStatusID, OnBreak, DateModified, Version) VALUES
    (7101, 702, 101, 301, 501, datetime('now', 'localtime', '-1 hours'), datetime('now', 'localtime', '+8 hours'),
     datetime('now', 'localtime', '-50 minutes'), NULL, 2, 1, 0, datetime('now', 'localtime', '-50 minutes'), 1),
    (7102, 701, 102, 301, 501, datetime('now', 'localtime', '-1 hours'), datetime('now', 'localtime', '+8 hours'),
     NULL, NULL, 1, 4, 0, datetime('now', 'localtime', '-1 days'), 1),
    (7103, 701, 105, 301, 501, datetime('now', 'localtime', '-1 hours'), datetime('now', 'localtime', '+8 hours'),
     datetime('now', 'localtime', '-55 minutes'), NULL, 1, 2, 1, datetime('now', 'localtime', '-10 minutes'), 1),
    (7104, 703, 107, 303, 501, datetime('now', 'localtime', '+2 hours'), datetime('now', 'localtime', '+10 hours'),
     NULL, NULL, 1, 4, 0, datetime('now', 'localtime', '-1 days'), 1),
    (7105, 703, 108, 303, 501, datetime('now', 'localtime', '+2 hours'), datetime('now', 'localtime', '+10 hours'),
     NULL, NULL, 3, 4, 0, datetime('now', 'localtime', '-1 days'), 1),
    (7106, 704, 106, 304, 501, datetime('now', 'localtime', '-2 hours'), datetime('now', 'localtime', '+6 hours'),
     datetime('now', 'localtime', '-2 hours'), NULL, 4, 1, 0, datetime('now', 'localtime', '-2 hours'), 1),
    (7107, 705, 103, 305, 503, datetime('now', 'localtime', '-1 hours'), datetime('now', 'localtime', '+5 hours'),
     NULL, NULL, 5, 4, 0, datetime('now', 'localtime', '-1 days'), 1);

INSERT INTO PersonCurrentStatus (PersonID, IndividualID, CurrentRoleID, CurrentStatusID, CurrentLocationID, CurrentDutyID, DateModified, Version)
SELECT PersonID, IndividualID, UserRoleID, UserStatusID, LocationID, DutyID, DateModified, 1
FROM DutyRosterIndividual WHERE ActualStartTime IS NOT NULL;

-- =================================================================================================
-- Vehicles, permits, coaches and routes
-- =================================================================================================

INSERT INTO VehicleType (VehicleTypeID, TypeName) VALUES
    (1, 'Coach'),
    (2, 'Car'),
    (3, 'Van');

INSERT INTO VehicleMake (MakeID, MakeName, Logo) VALUES
    (1, 'Volvo', standin_png('square', '34495E')),
    (2, 'Toyota', standin_png('circle', 'E74C3C')),
    (3, 'Ford', standin_png('circle', '2471A3'));

INSERT INTO VehicleModel (ModelID, ModelName, MakeID) VALUES
    (1, '9700', 1),
    (2, 'Corolla', 2),
    (3, 'Transit', 3);

INSERT INTO VehicleColour (ColourID, ColourName) VALUES
    (1, 'White'),
    (2, 'Silver'),
    (3, 'Blue');

INSERT INTO Vehicle (VehicleID, VehicleTypeID, PlateNumber, MakeID, ModelID, ColourID, DateAdded, XmlParams, Version, DateModified) VALUES
    (1001, 1, '191-D-12345', 1, 1, 1, datetime('now', 'localtime', '-60 days'), NULL, 1, datetime('now', 'localtime', '-60 days')),
    (1002, 2, '221-D-54321', 2, 2, 2, datetime('now', 'localtime', '-60 days'), NULL, 1, datetime('now', 'localtime', '-60 days')),
    (1003, 1, '201-KE-777', 1, 1, 3, datetime('now', 'localtime', '-30 days'), NULL, 1, datetime('now', 'localtime', '-30 days')),
    (1004, 3, '231-D-2024', 3, 3, 1, datetime('now', 'localtime', '-5 days'), NULL, 1, datetime('now', 'localtime', '-5 days')),
    (1005, 1, '182-C-505', 1, 1, 2, datetime('now', 'localtime', '-20 days'), NULL, 1, datetime('now', 'localtime', '-20 days')),
    (1006, 1, '171-G-606', 1, 1, 1, datetime('now', 'localtime', '-20 days'), NULL, 1, datetime('now', 'localtime', '-20 days')),
    (1007, 2, '162-L-707', 2, 2, 3, datetime('now', 'localtime', '-20 days'), NULL, 1, datetime('now', 'localtime', '-20 days')),
    (1008, 2, '152-W-808', 3, 3, 2, datetime('now', 'localtime', '-20 days'), NULL, 1, datetime('now', 'localtime', '-20 days')),
    (1009, 1, '142-MH-909', 1, 1, 1, datetime('now', 'localtime', '-20 days'), NULL, 1, datetime('now', 'localtime', '-20 days'));

-- Coach 1001 carries a tag; 1003 has none yet (for assigning one).
INSERT INTO VehicleTag (TagID, TagText, TagStatusID, TagTypeID, TargetID, TargetTypeID, PlateNumber, IsPrimary, TagNumber) VALUES
    (1101, '04C0FFEE000001', 1, 1, 1001, 3, '191-D-12345', 1, '04C0FFEE000001');

INSERT INTO CoachRoute (RouteID, RouteName, EventID, LocationID, PlanStart, PlanEnd) VALUES
    (1501, 'Route 1 - City Centre', 501, 301, datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours')),
    (1502, 'Route 2 - Airport', 501, 301, datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours'));

INSERT INTO CoachSchedule (ScheduleID, EventID, VehicleID, PlateNumber, RouteID, RouteName, PlanStart, PlanEnd, ActualStart, ActualEnd) VALUES
    (1601, 501, 1001, '191-D-12345', 1501, 'Route 1 - City Centre', datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours'), NULL, NULL),
    (1602, 501, 1003, '201-KE-777', 1502, 'Route 2 - Airport', datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours'), NULL, NULL);

INSERT INTO RoutePlan (PlanID, EventID, VehicleTypeID) VALUES
    (1701, 501, 1);

INSERT INTO VehiclePlan (PlanID, EventID, LocationID, VehicleTypeID, PlanNumber, StartTime, EndTime, Version) VALUES
    (1701, 501, 302, 1, 2, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours'), 1);

INSERT INTO VehicleSchedule (ScheduleID, PermitID, PlanID, EventID, LocationID, VehicleID, StatusTypeID, PlanStartTime, PlanEndTime,
                             ActualStartTime, ActualEndTime, DateModified, Version) VALUES
    (1801, NULL, 1701, 501, 302, 1001, 1, datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours'), NULL, NULL,
     datetime('now', 'localtime', '-1 days'), 1);

-- Names are the app's vehicle states (VehicleStatus.VehicleState), which it looks them up by.
INSERT INTO PermitStatusType (StatusTypeID, StatusName, Is_Error) VALUES
    (1, 'NOT STARTED', 0),
    (2, 'BOOKED', 0),
    (3, 'ADMITTED', 0),
    (4, 'DEPARTED', 0),
    (20, 'ADMITTED EARLY', 0),
    (21, 'TURNED AWAY TOO EARLY', 0),
    (22, 'ADMITTED LATE', 0),
    (23, 'TURNED AWAY TOO LATE', 0),
    (30, 'LOST', 1),
    (31, 'STOLEN', 1),
    (32, 'DAMAGED', 1),
    (9999, 'UNKNOWN', 0);

INSERT INTO PermitType (PermitTypeID, TypeName, OrganisationID, VehicleTypeID, XmlParams, IsSlotPermit) VALUES
    (1, 'Staff Car Park', 12, 2, NULL, 0),
    (2, 'Coach Drop-off', 12, 1, NULL, 1),
    (3, 'Event Staff', 12, 2, NULL, 0);

INSERT INTO PermitZone (PermitZoneID, ZoneName, OrganisationID) VALUES
    (1, 'Car Park P1', 12),
    (2, 'Coach Bay', 12);

INSERT INTO PermitZoneToLocationLink (PermitZoneID, LocationID) VALUES
    (1, 302),
    (2, 301);

INSERT INTO PermitTypeToLocation (PermitTypeToLocationID, PermitTypeID, LocationID) VALUES
    (1, 1, 302),
    (2, 2, 301),
    (3, 3, 301);

INSERT INTO PermitTypeZoneLink (PermitTypeID, PermitZoneID) VALUES
    (1, 1),
    (2, 2),
    (3, 2);

INSERT INTO Permit (PermitID, PermitNumber, PermitTypeID, PermitZoneID, EventID, StageID, OwnerPersonID, CreatedByPersonID,
                    NextStageDate, DateOfApplication, DateIssued, ValidFrom, ValidUntil, PermitCost, PermitCostExtra,
                    PermitCostBalance, DateModified, Version) VALUES
    (1201, 'P-0001', 1, 1, 501, 1, 102, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 2500, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1),
    (1202, 'P-0002', 2, 2, 501, 1, 105, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 0, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1),
-- Slot permits of coaches 1005 (booked for later today) and 1006 (its slot is over), a lost
-- permit, one for tomorrow, coach 1009's two slots under one booking reference, and a permit
-- no vehicle is linked to yet.
    (1205, 'P-0005', 2, 2, 501, 1, 106, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 0, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1),
    (1206, 'P-0006', 2, 2, 501, 1, 106, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 0, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1),
    (1207, 'P-0007', 3, 2, 501, 1, 107, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 0, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1),
    (1208, 'P-0008', 3, 2, 501, 1, 108, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 0, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1),
    (1209, 'BK-4471', 2, 2, 501, 1, 106, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 0, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1),
    (1210, 'BK-4471', 2, 2, 501, 1, 106, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 0, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1),
    (1211, 'P-0011', 3, 2, 501, 1, 104, 101, NULL, datetime('now', 'localtime', '-14 days'), datetime('now', 'localtime', '-10 days'),
     date('now', 'localtime', '-1 day') || ' 00:00:00', date('now', 'localtime', '+1 day') || ' 23:59:00', 0, 0, 0,
     datetime('now', 'localtime', '-10 days'), 1);

INSERT INTO PermitOwner (OwnerId, PermitID, Name, FirstName) VALUES
    (1, 1201, 'Murphy', 'Cian'),
    (2, 1202, 'O''Brien', 'Ciara'),
    (5, 1205, 'Ryan', 'Darragh'),
    (6, 1206, 'Ryan', 'Darragh'),
    (7, 1207, 'Ní Bhriain', 'Róisín'),
    (8, 1208, 'Doyle', 'Eoin'),
    (9, 1209, 'Ryan', 'Darragh'),
    (10, 1210, 'Ryan', 'Darragh'),
    (11, 1211, 'Walsh', 'Seán');

INSERT INTO PermitToVehicleLink (PermitID, VehicleID) VALUES
    (1201, 1002),
    (1202, 1001),
    (1205, 1005),
    (1206, 1006),
    (1207, 1007),
    (1208, 1008),
    (1209, 1009),
    (1210, 1009);

INSERT INTO PermitVehicleLink (PermitID, VehicleID) VALUES
    (1201, 1002),
    (1202, 1001),
    (1205, 1005),
    (1206, 1006),
    (1207, 1007),
    (1208, 1008),
    (1209, 1009),
    (1210, 1009);

INSERT INTO PermitPlan (PlanID, EventID, LocationID, PermitTypeID, CompanyID, PlanCount, StartTime, EndTime, Charges, Version) VALUES
    (1301, 501, 302, 1, 801, 20, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours'), 0, 1),
    (1302, 501, 301, 2, 801, 5, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours'), 0, 1),
    (1303, 501, 301, 3, 801, 10, datetime('now', 'localtime', 'start of day'), datetime('now', 'localtime', 'start of day', '+23 hours'), 0, 1);

INSERT INTO PermitSchedule (ScheduleID, PermitID, PlanID, VehicleID, PlanStartTime, PlanEndTime, StatusTypeID, DateModified, Version) VALUES
    (1401, 1201, 1301, 1002, datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours'), 1,
     datetime('now', 'localtime', '-10 days'), 1),
    (1402, 1202, 1302, 1001, datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours'), 1,
     datetime('now', 'localtime', '-10 days'), 1),
    (1405, 1205, 1302, 1005, datetime('now', 'localtime', '+2 hours'), datetime('now', 'localtime', '+4 hours'), 2,
     datetime('now', 'localtime', '-10 days'), 1),
    (1406, 1206, 1302, 1006, datetime('now', 'localtime', '-6 hours'), datetime('now', 'localtime', '-4 hours'), 1,
     datetime('now', 'localtime', '-10 days'), 1),
    (1407, 1207, 1303, 1007, datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours'), 30,
     datetime('now', 'localtime', '-10 days'), 1),
    (1408, 1208, 1303, 1008, datetime('now', 'localtime', 'start of day', '+1 day', '+8 hours'), datetime('now', 'localtime', 'start of day', '+1 day', '+18 hours'), 1,
     datetime('now', 'localtime', '-10 days'), 1),
    (1409, 1209, 1302, 1009, datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+1 hours'), 2,
     datetime('now', 'localtime', '-10 days'), 1),
    (1410, 1210, 1302, 1009, datetime('now', 'localtime', '+6 hours'), datetime('now', 'localtime', '+9 hours'), 2,
     datetime('now', 'localtime', '-10 days'), 1),
    (1411, 1211, 1303, NULL, datetime('now', 'localtime', '-3 hours'), datetime('now', 'localtime', '+12 hours'), 1,
     datetime('now', 'localtime', '-10 days'), 1);

-- =================================================================================================
-- Replication: which rows each organisation and event sees, and the tables the client syncs
-- =================================================================================================

-- OrgFilter applies when the request's organisationID is not 0, EventFilter (one ?) when its
-- filterID is not 0. An EventFilter also gives the client's SelectVersion for that table.
INSERT INTO srv_ReplicationFilter (TableName, OrgFilter, EventFilter) VALUES
    ('Organisation', 'OrganisationID = ?', NULL),
    ('Company', 'OrganisationID = ?', NULL),
    ('Employee', 'CompanyID IN (SELECT CompanyID FROM Company WHERE OrganisationID = ?)', NULL),
    ('Event', 'OrganisationID = ?', NULL),
    ('EnforcementZone', 'OrganisationID = ?', NULL),
    ('EnforcementLocation', 'EnforcementZoneID IN (SELECT ZoneID FROM EnforcementZone WHERE OrganisationID = ?)', NULL),
    ('Person', 'PersonID IN (SELECT PersonID FROM PersonOrganisations WHERE OrganisationID = ?)', NULL),
    ('PersonOrganisations', 'PersonID IN (SELECT PersonID FROM PersonOrganisations WHERE OrganisationID = ?)', NULL),
    ('PersonTag', 'PersonID IN (SELECT PersonID FROM PersonOrganisations WHERE OrganisationID = ?)', NULL),
    ('PersonPhoto', 'PersonID IN (SELECT PersonID FROM PersonOrganisations WHERE OrganisationID = ?)', NULL),
    ('PhoneNumber', 'PersonID IN (SELECT PersonID FROM PersonOrganisations WHERE OrganisationID = ?)', NULL),
    ('PersonAllowedRoles', 'PersonID IN (SELECT PersonID FROM PersonOrganisations WHERE OrganisationID = ?)', NULL),
    ('PersonStatus', 'OrganisationID = ?', NULL),
    ('PersonStatusLocalization', 'OrganisationID = ?', NULL),
    ('RoleType', 'OrganisationID = ?', NULL),
    ('PersonOperationList', 'OrganisationID = ?', NULL),
    ('PersonOperationListLocalization', 'OrganisationID = ?', NULL),
    ('PersonOperationTagStatus', 'OrganisationID = ?', NULL),
    ('PermitType', 'OrganisationID = ?', NULL),
    ('PermitZone', 'OrganisationID = ?', NULL),
    ('EventToVenue', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('ConferenceSession', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('DutyRoster', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('DutyRosterIndividual', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('PersonCurrentStatus', NULL, 'IndividualID IN (SELECT IndividualID FROM DutyRosterIndividual WHERE EventID = ?)'),
    ('CoachRoute', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('CoachSchedule', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('RoutePlan', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('VehiclePlan', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('VehicleSchedule', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('Permit', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('PermitPlan', 'EventID IN (SELECT EventID FROM Event WHERE OrganisationID = ?)', 'EventID = ?'),
    ('PermitSchedule', NULL, 'PlanID IN (SELECT PlanID FROM PermitPlan WHERE EventID = ?)'),
    ('Alarm', NULL, 'EventID = ?');

-- Key columns where a table's first column is not its key (the default).
CREATE TEMP TABLE seed_Keys (TableName TEXT PRIMARY KEY, Keys TEXT);
INSERT INTO seed_Keys (TableName, Keys) VALUES
    ('repTableUpdateSequence', 'nv_TableName,nv_Operation'),
    ('repTableSyncMode', 'TableName,Operation,SyncMode'),
    ('EventToVenue', 'EventID,ZoneID'),
    ('EnforcementLocationTag', 'LocationID,TagNumber'),
    ('HandheldLicenses', 'HandheldID,Application,LicenseType'),
    ('PhoneNumber', 'PersonID,PhoneNumber'),
    ('PersonOrganisations', 'PersonID,OrganisationID'),
    ('PersonAllowedRoles', 'PersonID,RoleTypeID'),
    ('PersonStatusLocalization', 'StatusID,OrganisationID'),
    ('PersonOperationListLocalization', 'OperationID,OrganisationID'),
    ('PatrolBeatSequence', 'BeatID,LocationID,SequenceOrder'),
    ('PermitZoneToLocationLink', 'PermitZoneID,LocationID'),
    ('PermitTypeZoneLink', 'PermitTypeID,PermitZoneID'),
    ('PermitToVehicleLink', 'PermitID,VehicleID'),
    ('PermitVehicleLink', 'PermitID,VehicleID'),
    ('tbl_AttendantAssignedOrganisation', 'int_AttendantID,int_OrganisationID'),
    ('tbl_LocationAssignedOffence', 'int_LocationID,int_ContraventionID');

-- Download rows: update and delete for every replicated table (in repLocalTableVersions order),
-- filtered_update for the tables an event filters. repServerTableVersions has only getversions.
INSERT INTO repTableUpdateSequence (nv_TableName, nv_Operation, int_Order, nv_Keys, int_BlockSize, nv_ColumnMap,
                                    nv_ServerDatabase, nv_ServerTable)
SELECT v.TableName, o.Operation, v.rowid * 10 + o.Step, k.Keys, 0, '', 'ActiveConnex', v.TableName
FROM repLocalTableVersions v
     CROSS JOIN (SELECT 'update' AS Operation, 0 AS Step UNION ALL SELECT 'filtered_update', 1 UNION ALL SELECT 'delete', 2) o
     LEFT JOIN seed_Keys k ON k.TableName = v.TableName
WHERE v.TableName <> 'repServerTableVersions'
  AND (o.Operation <> 'filtered_update'
       OR v.TableName IN (SELECT TableName FROM srv_ReplicationFilter WHERE EventFilter IS NOT NULL));

-- Upload rows: nv_SelectNew, nv_ColumnTypes and nv_ServerTable left NULL are filled from the
-- upload table's columns when the store starts. uploadwithdbid adds the device database id.
INSERT INTO repTableUpdateSequence (nv_TableName, nv_Operation, int_Order, nv_Keys, int_BlockSize, nv_ColumnMap,
                                    nv_ServerDatabase, nv_ServerTable) VALUES
    ('HandheldEvent', 'uploadwithdbid', 2000, 'HHEventID', 50, '', 'ActiveConnex', 'HandheldEvent'),
    ('PersonForUpload', 'upload', 2010, 'PersonID', 50, '', 'ActiveConnex', NULL),
    ('PersonOrganisationsForUpload', 'upload', 2020, 'PersonID,OrganisationID', 50, '', 'ActiveConnex', NULL),
    ('PersonPhotoForUpload', 'uploadwithdbid', 2030, 'PhotoID', 10, '', 'ActiveConnex', NULL),
    ('PersonTagForUpload', 'uploadwithdbid', 2040, 'TagID', 50, '', 'ActiveConnex', NULL),
    ('PersonAllowedRolesForUpload', 'upload', 2050, 'PersonID,RoleTypeID', 50, '', 'ActiveConnex', NULL),
    ('PersonCurrentStatusForUpload', 'datedupload', 2060, 'PersonID', 50, '', 'ActiveConnex', NULL),
    ('DutyRosterIndividualForUpload', 'upload', 2070, 'IndividualID', 50, '', 'ActiveConnex', NULL),
    ('DutyRosterIndividualActivity', 'uploadwithdbid', 2080, 'HistoryID', 50, '', 'ActiveConnex', 'DutyRosterIndividualActivity'),
    ('SecurityTagForUpload', 'uploadwithdbid', 2090, 'TagID', 50, '', 'ActiveConnex', NULL),
    ('VehicleForUpload', 'upload', 2100, 'VehicleID', 50, '', 'ActiveConnex', NULL),
    ('VehicleTagForUpload', 'upload', 2110, 'TagID', 50, '', 'ActiveConnex', NULL),
    ('VehiclePhotoForUpload', 'upload', 2120, 'PhotoID', 10, '', 'ActiveConnex', NULL),
    ('VehicleScheduleForUpload', 'upload', 2130, 'ScheduleID', 50, '', 'ActiveConnex', NULL),
    ('VehicleCurrentStatusForUpload', 'upload', 2140, 'VehicleID', 50, '', 'ActiveConnex', NULL),
    ('PermitScheduleForUpload', 'upload', 2150, 'ScheduleID', 50, '', 'ActiveConnex', NULL);

-- Clean rows: the client appends the date 7 days back and a closing quote.
INSERT INTO repTableUpdateSequence (nv_TableName, nv_Operation, int_Order, nv_SelectNew, nv_Keys, int_BlockSize, nv_ColumnMap,
                                    nv_ServerDatabase, nv_ServerTable) VALUES
    ('HandheldEvent', 'clean', 3000, 'DELETE FROM HandheldEvent WHERE ChangeState = ''P'' AND EventDateTime < ''', NULL, 0, '', NULL, NULL),
    ('DutyRosterIndividualActivity', 'clean', 3010,
     'DELETE FROM DutyRosterIndividualActivity WHERE ChangeState = ''P'' AND EventDateTime < ''', NULL, 0, '', NULL, NULL);

-- Sync modes. START and RESYNC fetch every table, MAINT too (only tables the server changed
-- move), UPDATE_EVENT the tables of the chosen event; each mode uploads everything pending.
-- In modes given an event, the tables an event filters use filtered_update.
INSERT INTO repTableSyncMode (TableName, Operation, SyncMode, SyncType, Is_Filtered, SelectVersion)
SELECT s.nv_TableName, s.nv_Operation, m.SyncMode,
       CASE s.nv_Operation WHEN 'delete' THEN 'DELETE' ELSE 'UPDATE' END,
       CASE s.nv_Operation WHEN 'filtered_update' THEN 1 ELSE 0 END,
       CASE s.nv_Operation WHEN 'filtered_update'
            THEN 'SELECT IFNULL(MAX(TimeStamp), 0) AS Version FROM ' || s.nv_TableName || ' WHERE ' || f.EventFilter END
FROM repTableUpdateSequence s
     CROSS JOIN (SELECT 'START' AS SyncMode UNION ALL SELECT 'RESYNC' UNION ALL SELECT 'MAINT' UNION ALL SELECT 'UPDATE_EVENT') m
     LEFT JOIN srv_ReplicationFilter f ON f.TableName = s.nv_TableName
WHERE s.nv_Operation IN ('update', 'filtered_update', 'delete')
  AND s.nv_TableName NOT IN ('repTableUpdateSequence', 'repTableSyncMode')
  AND CASE
        WHEN m.SyncMode = 'START' THEN s.nv_Operation <> 'filtered_update'
        WHEN m.SyncMode = 'UPDATE_EVENT' THEN s.nv_Operation = 'filtered_update'
        ELSE s.nv_Operation = 'delete' OR (s.nv_Operation = 'filtered_update') = (f.EventFilter IS NOT NULL)
      END;

INSERT INTO repTableSyncMode (TableName, Operation, SyncMode, SyncType, Is_Filtered, SelectVersion)
SELECT s.nv_TableName, s.nv_Operation, m.SyncMode, 'UPLOAD', 0, NULL
FROM repTableUpdateSequence s
     CROSS JOIN (SELECT 'START' AS SyncMode UNION ALL SELECT 'RESYNC' UNION ALL SELECT 'MAINT' UNION ALL SELECT 'UPDATE_EVENT') m
WHERE LOWER(s.nv_Operation) LIKE '%upload%';

DROP TABLE seed_Keys;
