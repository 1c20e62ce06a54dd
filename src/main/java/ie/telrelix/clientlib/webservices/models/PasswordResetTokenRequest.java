package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request for a password reset token; identifies the user by login name, tag number or phone
 * number.
 */
public class PasswordResetTokenRequest {


    /**
     * countryCode is an int, so a code held as text, such as the one from getCountryTelephoneCode,
     * must be parsed first.
     */
    @Expose
    private int countryCode;
    /**
     * Sent under JSON key "deviceSerial" though the Java field is handheldId.
     */
    @SerializedName("deviceSerial")
    private String handheldId;
    @Expose
    private String loginName;
    @Expose
    private String phoneNumber;
    /**
     * pinCodeMode is a primitive boolean and is sent as false when never set.
     */
    @Expose
    private boolean pinCodeMode;
    @Expose
    private String tagNumber;

    /**
     *
     * @return
     * The countryCode
     */
    public int getCountryCode() {
        return countryCode;
    }

    /**
     *
     * @param countryCode
     * The countryCode
     */
    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    /**
     *
     * @return
     * The handheldID
     */
    public String getHandheldId() {
        return handheldId;
    }

    /**
     *
     * @param handheldId
     * The deviceSerial
     */
    public void setHandheldId(String handheldId) {
        this.handheldId = handheldId;
    }

    /**
     *
     * @return
     * The loginName
     */
    public String getLoginName() {
        return loginName;
    }

    /**
     *
     * @param loginName
     * The loginName
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     *
     * @return
     * The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     *
     * @param phoneNumber
     * The phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     *
     * @return
     * The pinCodeMode
     */
    public boolean isPinCodeMode() {
        return pinCodeMode;
    }

    /**
     *
     * @param pinCodeMode
     * The pinCodeMode
     */
    public void setPinCodeMode(boolean pinCodeMode) {
        this.pinCodeMode = pinCodeMode;
    }

    /**
     *
     * @return
     * The tagNumber
     */
    public String getTagNumber() {
        return tagNumber;
    }

    /**
     *
     * @param tagNumber
     * The tagNumber
     */
    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

}
