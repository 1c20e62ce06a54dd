package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.Expose;

/**
 * User credentials sent to the server; Expose marks every field for Gson setups that require it.
 */
public class DeviceUser {

    @Expose
    private String deviceSerial;
    @Expose
    private String loginName;
    /**
     * Boxed Integer and Boolean let organisationId and useTag stay null rather than defaulting to
     * 0 and false.
     */
    @Expose
    private Integer organisationId;
    /**
     * Password and pin code are held as plain strings in this object.
     */
    @Expose
    private String password;
    @Expose
    private String pinCode;
    @Expose
    private String tagNumber;
    @Expose
    private String tagText;
    @Expose
    private Boolean useTag;

    /**
     * @return The deviceSerial
     */
    public String getDeviceSerial() {
        return deviceSerial;
    }

    /**
     * @param deviceSerial The deviceSerial
     */
    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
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
     * The organisationId
     */
    public Integer getOrganisationId() {
        return organisationId;
    }

    /**
     *
     * @param organisationId
     * The organisationId
     */
    public void setOrganisationId(Integer organisationId) {
        this.organisationId = organisationId;
    }

    /**
     *
     * @return
     * The password
     */
    public String getPassword() {
        return password;
    }

    /**
     *
     * @param password
     * The password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     *
     * @return
     * The pinCode
     */
    public String getPinCode() {
        return pinCode;
    }

    /**
     *
     * @param pinCode
     * The pinCode
     */
    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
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

    /**
     *
     * @return
     * The tagText
     */
    public String getTagText() {
        return tagText;
    }

    /**
     *
     * @param tagText
     * The tagText
     */
    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    /**
     *
     * @return
     * The useTag
     */
    public Boolean getUseTag() {
        return useTag;
    }

    /**
     *
     * @param useTag
     * The useTag
     */
    public void setUseTag(Boolean useTag) {
        this.useTag = useTag;
    }

}
