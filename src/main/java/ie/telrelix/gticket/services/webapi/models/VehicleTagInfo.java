/*
 * Maps a target id, tag text and tag type to JSON keys; tagTypeId starts at 1 unless reassigned.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

public class VehicleTagInfo {
    @SerializedName("vehicleId")
    public long targetId;

    @SerializedName("tagText")
    public String tagText;

    @SerializedName("tagType")
    public int tagTypeId = 1;
}
