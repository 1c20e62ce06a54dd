/*
 * Part of the stand-in for the app's servers (see StandInServer). The JSON calls of the app's
 * IPhoneHomeServices and IActiveConnexServices (and the two password-reset steps its request
 * models imply), each answered from the store. Errors are a RetrofitError body
 * {"statusCode":n,"errorMessage":".."}; most successes of IActiveConnexServices are a
 * RetrofitResponse {"status":200,"data":..}. Dates are yyyy-MM-dd'T'HH:mm:ss, as the app's Gson writes them.
 */
package ie.telrelix.standin;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class WebApi {

    private static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom random = new SecureRandom();
    private static final DateTimeFormatter SQL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** How long a password-reset code stays valid. */
    private static final int RESET_CODE_MINUTES = 15;
    /** SecurityTargetType.VEHICLE. */
    private static final int TARGET_TYPE_VEHICLE = 3;

    private final Store store;
    private final Replication replication;

    /** An answer: status and JSON body (null for none). */
    static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A refusal the app reads as RetrofitError. */
    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    WebApi(Store store, Replication replication) {
        this.store = store;
        this.replication = replication;
    }

    static Reply error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("statusCode", status);
        error.addProperty("errorMessage", message);
        return new Reply(status, error.toString());
    }

    private static Reply ok(Object body) {
        return new Reply(200, gson.toJson(body));
    }

    /** A RetrofitResponse: {"status":200,"data":data}. */
    private static Reply data(Object data) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", 200);
        response.put("data", data);
        return ok(response);
    }

    static JsonObject object(String body) throws ApiError {
        JsonElement json = parse(body);
        if (!json.isJsonObject()) {
            throw new ApiError(400, "The request body is not a JSON object");
        }
        return json.getAsJsonObject();
    }

    static JsonElement parse(String body) throws ApiError {
        try {
            JsonElement json = new JsonParser().parse(body == null ? "" : body);
            if (json == null || json.isJsonNull()) {
                throw new ApiError(400, "The request has no JSON body");
            }
            return json;
        } catch (RuntimeException e) {
            throw new ApiError(400, "The request body is not JSON: " + e.getMessage());
        }
    }

    private static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject json, String name) {
        JsonElement value = json.get(name);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean flag(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static String now() {
        return LocalDateTime.now().format(SQL_TIME);
    }

    // ---------------------------------------------------------------------------------------------
    // Phone home and activation
    // ---------------------------------------------------------------------------------------------

    /**
     * POST phonehome/startupconfig/activeconnex. A device seen for the first time is recorded as
     * unknown; until it is activated the answer is 404 with a RetrofitError, which the app takes
     * as "activate this device".
     */
    Reply phoneHome(String body) throws ApiError {
        JsonObject request = object(body);
        String handheldId = string(request, "handheldID");
        if (handheldId == null || handheldId.trim().isEmpty()) {
            throw new ApiError(400, "handheldID is required");
        }
        if (store.execute("UPDATE srv_Device SET LastPhoneHome = ?, AppName = ?, AppVersion = ?, ClientPlatform = ? "
                        + "WHERE HandheldID = ?", now(), string(request, "appName"), string(request, "appVersion"),
                string(request, "clientPlatform"), handheldId) == 0) {
            store.execute("INSERT INTO srv_Device (HandheldID, State, LastPhoneHome, AppName, AppVersion, ClientPlatform) "
                            + "VALUES (?, 'unknown', ?, ?, ?, ?)", handheldId, now(), string(request, "appName"),
                    string(request, "appVersion"), string(request, "clientPlatform"));
        }
        return ok(startupAnswer(activatedDevice(handheldId)));
    }

    /** POST activation/{hh}/activate/mobile: binds the device to the code's organisation and configuration. */
    Reply activate(String handheldId, String body) throws ApiError {
        JsonObject request = object(body);
        String code = string(request, "activationCode");
        code = code == null ? "" : code.trim();
        Map<String, Object> activation = store.queryOne("SELECT * FROM srv_ActivationCode WHERE Code = ?", code);
        if (activation == null || Store.longValue(activation.get("IsActive"), 0) == 0) {
            throw new ApiError(404, "Activation code " + code + " is not valid");
        }
        Object expires = activation.get("ExpiresAt");
        if (expires != null && expires.toString().compareTo(now()) < 0) {
            throw new ApiError(404, "Activation code " + code + " has expired");
        }
        activateDevice(handheldId, activation, string(request, "appName"), string(request, "appVersion"),
                string(request, "clientPlatform"));
        return ok(startupAnswer(activatedDevice(handheldId)));
    }

    /** Marks a device activated under an activation code's organisation and configuration. */
    void activateDevice(String handheldId, Map<String, Object> activation, String appName, String appVersion, String platform) {
        store.inTransaction(() -> {
            store.execute("INSERT OR IGNORE INTO srv_Device (HandheldID, State) VALUES (?, 'unknown')", handheldId);
            store.execute("UPDATE srv_Device SET State = 'activated', OrganisationID = ?, ConfigurationID = ?, "
                            + "ActivationCode = ?, ActivatedAt = ?, HHTimestamp = ?, AppName = IFNULL(?, AppName), "
                            + "AppVersion = IFNULL(?, AppVersion), ClientPlatform = IFNULL(?, ClientPlatform) WHERE HandheldID = ?",
                    activation.get("OrganisationID"), activation.get("ConfigurationID"), activation.get("Code"), now(),
                    System.currentTimeMillis(), appName, appVersion, platform, handheldId);
            store.execute("UPDATE srv_ActivationCode SET TimesUsed = TimesUsed + 1 WHERE Code = ?", activation.get("Code"));
            return null;
        });
    }

    Map<String, Object> activatedDevice(String handheldId) throws ApiError {
        Map<String, Object> device = store.queryOne("SELECT * FROM srv_Device WHERE HandheldID = ?", handheldId);
        if (device == null || !"activated".equals(device.get("State"))) {
            throw new ApiError(404, "Handheld " + handheldId + " is not activated");
        }
        return device;
    }

    private Map<String, Object> configuration(Object configurationId) throws ApiError {
        Map<String, Object> configuration = store.queryOne("SELECT * FROM srv_Configuration WHERE ConfigurationID = ?", configurationId);
        if (configuration == null) {
            throw new ApiError(404, "There is no handheld configuration " + configurationId);
        }
        return configuration;
    }

    /** PhoneHomeStartupResponse for an activated device. */
    private Map<String, Object> startupAnswer(Map<String, Object> device) throws ApiError {
        Map<String, Object> configuration = configuration(device.get("ConfigurationID"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("applicationStartURL", configuration.get("ApplicationStartURL"));
        answer.put("activeConnexConfigurationId", configuration.get("ConfigurationID"));
        answer.put("status", device.get("State"));
        answer.put("activated", true);
        answer.put("hhTimestamp", String.valueOf(device.get("HHTimestamp")));
        answer.put("organisationId", device.get("OrganisationID"));
        return answer;
    }

    // ---------------------------------------------------------------------------------------------
    // Start-up configuration, logo and details
    // ---------------------------------------------------------------------------------------------

    /**
     * POST {applicationStartURL}/handhelds/startup/{hh}/configuration: the configuration the device
     * was activated with. configurationSettings is the XML of srv_ConfigurationSetting, HTML-escaped.
     */
    Reply startupConfiguration(String handheldId, String body) throws ApiError {
        Map<String, Object> device = activatedDevice(handheldId);
        Map<String, Object> configuration = configuration(device.get("ConfigurationID"));
        StringBuilder settings = new StringBuilder("<ConfigurationSettings>");
        for (Map<String, Object> setting : store.query("SELECT Name, Value FROM srv_ConfigurationSetting "
                + "WHERE ConfigurationID = ? ORDER BY Name", configuration.get("ConfigurationID"))) {
            settings.append('<').append(setting.get("Name")).append('>')
                    .append(Xml.escape(String.valueOf(setting.get("Value"))))
                    .append("</").append(setting.get("Name")).append('>');
        }
        settings.append("</ConfigurationSettings>");
        store.execute("UPDATE srv_Device SET LastStartup = ? WHERE HandheldID = ?", now(), handheldId);

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("appMode", configuration.get("AppMode"));
        answer.put("configurationVersion", configuration.get("ConfigurationVersion"));
        answer.put("hhTimestamp", device.get("HHTimestamp"));
        answer.put("organisationID", device.get("OrganisationID"));
        answer.put("startupOperation", configuration.get("StartupOperation"));
        answer.put("status", "ok");
        answer.put("configurationSettings", Xml.escape(settings.toString()));
        return ok(answer);
    }

    /** GET organisations/{org}/logo/base64. */
    Reply logo(String organisationId) throws ApiError {
        Object logo = store.queryValue("SELECT Logo FROM srv_OrganisationLogo WHERE OrganisationID = ?", organisationId);
        if (!(logo instanceof byte[])) {
            throw new ApiError(404, "Organisation " + organisationId + " has no logo");
        }
        return data(Base64.getEncoder().encodeToString((byte[]) logo));
    }

    /** GET handhelds/startup/{configId}/details: {"orgId","orgName","server"} for the login footer. */
    Reply startupDetails(String configurationId) throws ApiError {
        Map<String, Object> configuration = configuration(configurationId);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("orgId", configuration.get("OrganisationID"));
        details.put("orgName", store.queryValue("SELECT OrganisationName FROM Organisation WHERE OrganisationID = ?",
                configuration.get("OrganisationID")));
        details.put("server", configuration.get("ServerName"));
        return data(details);
    }

    // ---------------------------------------------------------------------------------------------
    // Login
    // ---------------------------------------------------------------------------------------------

    /**
     * POST users/authenticate/login with a DeviceUser: loginName + password, checked against the
     * user's PBKDF2 hash, or (useTag) the card's tagNumber, whose owner is answered together with
     * the PIN on record: the app compares the PIN typed with it. Answers a MobileUser.
     */
    Reply login(String body) throws ApiError {
        JsonObject request = object(body);
        Map<String, Object> user;
        if (flag(request, "useTag")) {
            String tag = string(request, "tagNumber");
            user = store.queryOne("SELECT * FROM srv_User WHERE TagNumber = ? COLLATE NOCASE", tag == null ? "" : tag.trim());
            if (user == null) {
                throw new ApiError(404, "Login failed. The card " + tag + " is not registered");
            }
        } else {
            String loginName = string(request, "loginName");
            user = store.queryOne("SELECT * FROM srv_User WHERE LoginName = ? COLLATE NOCASE", loginName == null ? "" : loginName.trim());
            if (user == null || !Store.checkPassword(string(request, "password"), (String) user.get("PasswordHash"))) {
                throw new ApiError(404, "Login failed. The user name or password is incorrect");
            }
        }
        if (Store.longValue(user.get("IsActive"), 0) == 0) {
            throw new ApiError(404, "Login failed. The account of " + user.get("LoginName") + " is disabled");
        }
        store.execute("UPDATE srv_User SET LastLoginAt = ? WHERE UserID = ?", now(), user.get("UserID"));

        Map<String, Object> mobileUser = new LinkedHashMap<>();
        mobileUser.put("userID", user.get("UserID"));
        mobileUser.put("loginName", user.get("LoginName"));
        mobileUser.put("displayName", user.get("DisplayName"));
        mobileUser.put("isAdmin", Store.longValue(user.get("IsAdmin"), 0) != 0);
        mobileUser.put("pinCode", user.get("PinCode"));
        mobileUser.put("organisations", user.get("Organisations"));
        return ok(mobileUser);
    }

    // ---------------------------------------------------------------------------------------------
    // Handheld telemetry and events
    // ---------------------------------------------------------------------------------------------

    /** PUT hhupdates/{hh}/hhstart, /battery or /location: kept in srv_Telemetry as sent. */
    Reply telemetry(String handheldId, String kind, String body) throws ApiError {
        activatedDevice(handheldId);
        JsonObject request = object(body);
        if (kind.equals("battery") && request.has("apps")) {
            kind = "apps";
        }
        String time = string(request, "hhtime");
        long id = store.insert("INSERT INTO srv_Telemetry (HandheldID, Kind, HHTime, Payload, ReceivedAt) VALUES (?, ?, ?, ?, ?)",
                handheldId, kind, time != null ? time : string(request, "logon"), request.toString(), now());
        Map<String, Object> saved = new LinkedHashMap<>();
        saved.put("id", id);
        saved.put("kind", kind);
        return data(saved);
    }

    /** POST hhevents/{hh} (one HandheldEventInfo) or hhevents/{hh}/multiple (a list). */
    Reply events(String handheldId, String body, boolean multiple) throws ApiError {
        activatedDevice(handheldId);
        JsonElement json = parse(body);
        List<JsonElement> events = new ArrayList<>();
        if (multiple) {
            if (!json.isJsonArray()) {
                throw new ApiError(400, "A list of handheld events is expected");
            }
            json.getAsJsonArray().forEach(events::add);
        } else {
            events.add(object(body));
        }
        int received = store.inTransaction(() -> {
            int count = 0;
            for (JsonElement element : events) {
                JsonObject event = element.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("HHEventID", number(event, "id"));
                row.put("HandheldID", string(event, "hhid"));
                row.put("PersonID", number(event, "pid"));
                row.put("OrganisationID", number(event, "orgid"));
                row.put("EventID", number(event, "eid"));
                String when = string(event, "when");
                row.put("EventDateTime", when == null ? null : when.replace('T', ' '));
                row.put("EventDescID", number(event, "edesc"));
                row.put("EventTypeID", number(event, "etype"));
                row.put("LocationID", number(event, "lid"));
                row.put("TargetID", number(event, "tid"));
                row.put("TargetTypeID", number(event, "ttid"));
                row.put("SecurityTag", string(event, "sid"));
                row.put("SecurityTagTypeID", number(event, "stid"));
                row.put("EventDescription", string(event, "desc"));
                row.put("EventAdditionalInfo", string(event, "info"));
                row.put("ApplicationID", number(event, "appid"));
                row.put("DeviceDatabaseID", number(event, "ddid"));
                row.put("Payload", event.toString());
                if (replication.receiveEvent(handheldId, "json", row)) {
                    count++;
                }
            }
            return count;
        });
        Map<String, Object> saved = new LinkedHashMap<>();
        saved.put("received", received);
        return data(saved);
    }

    /** PUT hhevents/paxcount/{uuid}: a new total for a count the device reported before. */
    Reply updatePaxCount(String pathId, String body) throws ApiError {
        JsonObject request = object(body);
        String uuid = string(request, "uuid") != null ? string(request, "uuid") : pathId;
        if (store.execute("UPDATE srv_PaxCount SET PeopleCount = ?, ModifiedAt = ? WHERE UUID = ?",
                number(request, "count"), now(), uuid) == 0) {
            throw new ApiError(404, "Pax count " + uuid + " is not known");
        }
        return data(store.queryOne("SELECT UUID AS uuid, PeopleCount AS count FROM srv_PaxCount WHERE UUID = ?", uuid));
    }

    /** DELETE hhevents/paxcount/{uuid}: removes the count the path names. */
    Reply deletePaxCount(String uuid) throws ApiError {
        if (store.execute("DELETE FROM srv_PaxCount WHERE UUID = ?", uuid) == 0) {
            throw new ApiError(404, "Pax count " + uuid + " is not known");
        }
        Map<String, Object> deleted = new LinkedHashMap<>();
        deleted.put("uuid", uuid);
        return data(deleted);
    }

    /**
     * POST vehicles/tags: assigns a card to a vehicle as a new VehicleTag row (replicated with a
     * new version). A tag text already on another vehicle is refused with 409.
     */
    Reply addVehicleTag(String body) throws ApiError {
        JsonObject request = object(body);
        long vehicleId = number(request, "vehicleId");
        String tagText = string(request, "tagText");
        if (tagText == null || tagText.trim().isEmpty()) {
            throw new ApiError(400, "tagText is required");
        }
        Map<String, Object> vehicle = store.queryOne("SELECT * FROM Vehicle WHERE VehicleID = ?", vehicleId);
        if (vehicle == null) {
            throw new ApiError(404, "Vehicle " + vehicleId + " is not known");
        }
        Map<String, Object> existing = store.queryOne("SELECT * FROM VehicleTag WHERE UPPER(TagText) = UPPER(?)", tagText.trim());
        if (existing != null && Store.longValue(existing.get("TargetID"), 0) != vehicleId) {
            throw new ApiError(409, "Tag " + tagText + " is already assigned to vehicle " + existing.get("PlateNumber"));
        }
        long tagId = existing != null ? Store.longValue(existing.get("TagID"), 0) : store.inTransaction(() -> {
            long id = Store.longValue(store.queryValue("SELECT IFNULL(MAX(TagID), 0) + 1 FROM VehicleTag WHERE TagID < ?",
                    Store.DEVICE_ID_RANGE), 1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TagID", id);
            row.put("TagText", tagText.trim());
            row.put("TagStatusID", 1);
            row.put("TagTypeID", number(request, "tagType"));
            row.put("TargetID", vehicleId);
            row.put("TargetTypeID", TARGET_TYPE_VEHICLE);
            row.put("PlateNumber", vehicle.get("PlateNumber"));
            row.put("IsPrimary", 1);
            row.put("DateModified", now());
            store.insertRow("VehicleTag", row);
            store.touch("VehicleTag", "TagID = ?", id);
            return id;
        });
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("tagId", tagId);
        tag.put("vehicleId", vehicleId);
        tag.put("tagText", tagText.trim());
        return data(tag);
    }

    // ---------------------------------------------------------------------------------------------
    // Password and PIN reset
    // ---------------------------------------------------------------------------------------------

    /**
     * POST mobileusers/forgotpassword/sendsms: finds the user by login name (or, in PIN mode, by
     * card), checks the phone number typed against the one on record (country code apart,
     * leading zeros ignored) and texts a six-digit code, kept in srv_Sms. Answers a
     * PasswordResetTokenResponse.
     */
    Reply sendResetCode(String body) throws ApiError {
        JsonObject request = object(body);
        boolean pinMode = flag(request, "pinCodeMode");
        Map<String, Object> user = pinMode
                ? store.queryOne("SELECT * FROM srv_User WHERE TagNumber = ? COLLATE NOCASE", String.valueOf(string(request, "tagNumber")))
                : store.queryOne("SELECT * FROM srv_User WHERE LoginName = ? COLLATE NOCASE", String.valueOf(string(request, "loginName")));
        if (user == null) {
            throw new ApiError(404, pinMode ? "The card is not registered to a user" : "There is no user " + string(request, "loginName"));
        }
        String typed = digits(string(request, "phoneNumber"));
        String registered = digits((String) user.get("PhoneNumber"));
        long countryCode = number(request, "countryCode");
        long userCountry = Store.longValue(user.get("CountryCode"), 0);
        if (typed.isEmpty() || !typed.equals(registered) || (countryCode > 0 && userCountry > 0 && countryCode != userCountry)) {
            throw new ApiError(404, "The phone number is not the one registered for this user");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String phone = "+" + userCountry + " " + registered;
        long tokenId = store.inTransaction(() -> {
            long id = store.insert("INSERT INTO srv_PasswordResetToken (UserID, Code, PinCodeMode, PhoneNumber, DeviceSerial, "
                            + "CreatedAt, ExpiresAt) VALUES (?, ?, ?, ?, ?, ?, ?)", user.get("UserID"), code, pinMode ? 1 : 0,
                    phone, string(request, "deviceSerial"), now(), LocalDateTime.now().plusMinutes(RESET_CODE_MINUTES).format(SQL_TIME));
            store.execute("INSERT INTO srv_Sms (PhoneNumber, Message, SentAt) VALUES (?, ?, ?)", phone,
                    "Your " + (pinMode ? "PIN" : "password") + " reset code is " + code, now());
            return id;
        });
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("tokenId", tokenId);
        answer.put("personID", user.get("UserID"));
        answer.put("phoneNumber", phone);
        answer.put("smsSent", true);
        answer.put("errorMessage", null);
        return ok(answer);
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    /** The open token of a reset request, checked against its person; null codes skip the code check. */
    private Map<String, Object> resetToken(JsonObject request, boolean mustBeVerified) throws ApiError {
        Map<String, Object> token = store.queryOne("SELECT * FROM srv_PasswordResetToken WHERE TokenID = ?", number(request, "tokenId"));
        if (token == null || Store.longValue(token.get("UserID"), -1) != number(request, "personId")) {
            throw new ApiError(404, "The reset request is not known");
        }
        if (token.get("UsedAt") != null) {
            throw new ApiError(404, "The reset code was used already");
        }
        if (token.get("ExpiresAt").toString().compareTo(now()) < 0) {
            throw new ApiError(404, "The reset code has expired");
        }
        if (mustBeVerified && token.get("VerifiedAt") == null) {
            throw new ApiError(404, "The reset code was not verified");
        }
        return token;
    }

    /** POST mobileusers/forgotpassword/verifycode with an ActivationCodeVerificationRequest. */
    Reply verifyResetCode(String body) throws ApiError {
        JsonObject request = object(body);
        Map<String, Object> token = resetToken(request, false);
        String code = string(request, "verificationCode");
        if (code == null || !code.trim().equals(token.get("Code"))) {
            throw new ApiError(404, "The verification code is not correct");
        }
        store.execute("UPDATE srv_PasswordResetToken SET VerifiedAt = ? WHERE TokenID = ?", now(), token.get("TokenID"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("tokenId", token.get("TokenID"));
        answer.put("personID", token.get("UserID"));
        answer.put("verified", true);
        return data(answer);
    }

    /**
     * POST mobileusers/forgotpassword/reset with a ResetPasswordOrPinCodeRequest: after a verified
     * code, sets the new password (stored hashed) or, for a PIN token, the new numeric PIN.
     */
    Reply resetPasswordOrPin(String body) throws ApiError {
        JsonObject request = object(body);
        Map<String, Object> token = resetToken(request, true);
        boolean pinMode = Store.longValue(token.get("PinCodeMode"), 0) != 0;
        if (pinMode) {
            String pin = string(request, "pinCode");
            if (pin == null || !pin.trim().matches("\\d{4,8}")) {
                throw new ApiError(400, "A PIN code is 4 to 8 digits");
            }
            store.execute("UPDATE srv_User SET PinCode = ? WHERE UserID = ?", Integer.parseInt(pin.trim()), token.get("UserID"));
        } else {
            String password = string(request, "password");
            if (password == null || password.isEmpty()) {
                throw new ApiError(400, "A new password is required");
            }
            store.execute("UPDATE srv_User SET PasswordHash = ? WHERE UserID = ?", Store.hashPassword(password), token.get("UserID"));
        }
        store.execute("UPDATE srv_PasswordResetToken SET UsedAt = ? WHERE TokenID = ?", now(), token.get("TokenID"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("personID", token.get("UserID"));
        answer.put(pinMode ? "pinCodeChanged" : "passwordChanged", true);
        return data(answer);
    }
}
