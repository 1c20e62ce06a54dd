/*
 * Gson fills this model from the login response, matching JSON keys through @SerializedName; with
 * getters only, its values stay as parsed.
 */
package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user returned by the login call.
 */
public class MobileUser {

    /**
     * Absent keys leave the primitives at Java defaults: userID and pinCode 0, admin false.
     */
    @SerializedName("userID")
    private int userID;

    @SerializedName("loginName")
    private String loginName;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("isAdmin")
    private boolean admin;

    /**
     * The PIN of the user's card, checked against the PIN typed at a card login.
     */
    @SerializedName("pinCode")
    private int pinCode;

    /**
     * Ids of the organisations the user may log in to, comma separated (e.g. "12,15"); empty
     * when the user is not limited to some.
     */
    @SerializedName("organisations")
    private String organisations;

    public int getUserID() {
        return userID;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public int getPinCode() {
        return pinCode;
    }

    /**
     * Null when the response has no organisations key, which is distinct from the empty string.
     */
    public String getOrganisations() {
        return organisations;
    }
}
