/*
 * Pairs a handheld id with its licence key, application and licence type as strings. Values are
 * set only by the constructor and there are no setters, so an instance does not change after
 * creation.
 */
package ie.telrelix.gticket.models;

public class HandheldLicense {

    private String HandheldID;
    private String LicenseKey;
    private String Application;
    private String  LicenseType;

    public HandheldLicense(String HandheldID, String LicenseKey, String Application, String LicenseType){
        this.HandheldID = HandheldID;
        this.LicenseKey = LicenseKey;
        this.Application = Application;
        this.LicenseType = LicenseType;
    }

    public String getHandheldID() {
        return HandheldID;
    }

    public String getLicenseKey() {
        return LicenseKey;
    }

    public String getApplication() {
        return Application;
    }

    public String getLicenseType() {
        return LicenseType;
    }
}
