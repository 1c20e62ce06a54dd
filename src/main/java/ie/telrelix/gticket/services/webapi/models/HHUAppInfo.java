/*
 * Carries a handheld's app list, stamped by the constructor with the UTC time the object was
 * created.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;

public class HHUAppInfo {
    @SerializedName("hhid")
    public String handheldId;

    @SerializedName("hhtime")
    public Timestamp hhDateTime;

    /**
     * Keeps this placeholder text until a caller replaces it.
     */
    @SerializedName("apps")
    public String apps = "N/A";

    public HHUAppInfo(String handheldId) {
        this.handheldId = handheldId;
        this.hhDateTime = TimeHelper.getCurrentTimestampUtc();
    }
}
