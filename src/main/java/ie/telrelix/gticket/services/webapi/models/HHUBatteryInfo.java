/*
 * Carries one battery reading for a handheld. Only the id is set on construction, so hhDateTime
 * and the reading fields start null.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;

public class HHUBatteryInfo {
    @SerializedName("hhid")
    public String handheldId;

    @SerializedName("hhtime")
    public Timestamp hhDateTime;

    @SerializedName("batlvl")
    public Integer batteryLevel;

    @SerializedName("batchrg")
    public Boolean isCharging;

    @SerializedName("src")
    public String powerSource;


    public HHUBatteryInfo(String handhedlID)
    {
        this.handheldId = handhedlID;
    }
}
