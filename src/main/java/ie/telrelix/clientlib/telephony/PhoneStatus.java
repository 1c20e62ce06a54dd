/*
 * Holds a snapshot of telephony identifiers and network details as plain strings, filled through
 * setters and read back through getters or rendered by toString. toString writes one "Label:
 * value" line per field. It always includes the device ID, operator name, SIM country code and SIM
 * operator, and adds the other fields only when they are non-empty. No field is checked or derived
 * here, so any of them can be null.
 */
package ie.telrelix.clientlib.telephony;

import android.text.TextUtils;

public class PhoneStatus {

    private String deviceId;
    /**
     * Left null when the number is unknown, in which case toString leaves out the "Phone Number"
     * line.
     */
    private String phoneNumber;   // not always set
    private String operatorName;
    private String softwareVersion;

    private String simCountryCode;
    private String simOperator;  //Network operator code
    private String simSerial;
    private String subscriberID;
    private String mobileNetworkType;
    private String phoneType; // GSM or CDMA

    public String getSimCountryCode() {
        return simCountryCode;
    }

    public void setSimCountryCode(String simCountryCode) {
        this.simCountryCode = simCountryCode;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public void setSimSerial(String simSerial) {
        this.simSerial = simSerial;
    }

    public String getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }

    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // The device ID line is labelled "Device IMEI" and is written unconditionally, so an unset
        // ID prints as "Device IMEI: null".
        sb.append("Device IMEI: " + this.getDeviceId()).append("\n");

        // TextUtils.isEmpty treats both null and "" as empty, so each guarded line is skipped
        // instead of being printed with a blank or "null" value.
        if (!TextUtils.isEmpty(this.phoneNumber))
            sb.append("Phone Number: " + this.phoneNumber).append("\n");

        // These three lines have no empty check, so an unset operator name, country code or SIM
        // operator prints as "null".
        sb.append("Operator name: " + this.operatorName).append("\n");
        sb.append("SIM Country Code: " + this.simCountryCode).append("\n");
        sb.append("SIM Operator: " + this.simOperator).append("\n");

        if (!TextUtils.isEmpty(this.simSerial))
            sb.append("SIM Serial: " + this.simSerial).append("\n");

        if (!TextUtils.isEmpty(this.subscriberID))
            sb.append("Subscriber ID: " + this.subscriberID).append("\n");

        if (!TextUtils.isEmpty(this.mobileNetworkType))
            sb.append("Network Type: " + this.mobileNetworkType).append("\n");

        if (!TextUtils.isEmpty(this.phoneType))
            sb.append("Phone Type: " + this.phoneType).append("\n");

        // Every line, including the last, ends with "\n", so the result always ends with a
        // newline.
        return sb.toString();
    }

}
