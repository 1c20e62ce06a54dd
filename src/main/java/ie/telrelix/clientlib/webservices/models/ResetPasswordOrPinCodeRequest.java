/*
 * Request body that Gson serializes under the @SerializedName keys, carrying a token ID and person
 * ID together with the device serial, login name and new credentials. It has both a password and a
 * PIN code field, and fields left unset stay null while the numeric IDs stay 0.
 */
package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordOrPinCodeRequest {

    /**
     * tokenId is an int and personId a long, the same types PasswordResetTokenResponse returns, so
     * its values can be passed straight through.
     */
    @SerializedName("tokenId")
    private int tokenId;

    @SerializedName("personId")
    private long personId;

    @SerializedName("deviceSerial")
    private String deviceSerial;

    @SerializedName("loginName")
    private String loginName;

    @SerializedName("password")
    private String password;

    @SerializedName("tagNumber")
    private String tagNumber;

    @SerializedName("pinCode")
    private String pinCode;


    public int getTokenId() {
        return tokenId;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
