/*
 * Carries a pax total keyed by a UUID, tagged with the device database id read from preferences at
 * construction, which may still be 0 if that id was never resolved.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.gticket.data.PreferencesHelper;

import java.util.UUID;

public class TotalPaxCount {
    @SerializedName("uuid")
    private UUID uuid;

    @SerializedName("count")
    private int totalPax;

    @SerializedName("ddid")
    private int deviceDatabaseId;

    public TotalPaxCount(UUID uuid, int totalPax) {
        this.uuid = uuid;
        this.totalPax = totalPax;
        this.deviceDatabaseId = PreferencesHelper.getDatabaseId();
    }
}
