/*
 * Carries one location fix for a handheld, which the constructor stamps with the UTC creation
 * time, and Gson maps each field to its short key.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;

public class HHULocationInfo {
    @SerializedName("hhid")
    public String handheldId;

    @SerializedName("hhtime")
    public Timestamp hhDateTime;

    public HHULocationInfo(String handheldID) {
        this.handheldId = handheldID;
        this.hhDateTime = TimeHelper.getCurrentTimestampUtc();
    }

    /**
     * Field initialisers run before the constructor body even though they are declared after it,
     * so these defaults hold on every instance.
     */
    @SerializedName("uid")
    public Long userID = 0L;

    /**
     * Primitive doubles, so an unset coordinate reads 0.0 rather than null.
     */
    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    @SerializedName("alt")
    public double altitude = 0.0;

    @SerializedName("prvd")
    public String provider = "fused";

    @SerializedName("acc")
    public Float accuracy;

    @SerializedName("spd")
    public Float speed;

    @SerializedName("dir")
    public String direction;

    @SerializedName("sats")
    public Integer numberOfSatellites;

    /**
     * Left null unless the caller sets it; hhDateTime is set separately by the constructor.
     */
    @SerializedName("loctime")
    public Timestamp locationDateTime;

    @SerializedName("annot")
    public Float annotation = 0.0f;

}
