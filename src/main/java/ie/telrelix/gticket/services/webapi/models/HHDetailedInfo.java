/*
 * Gathers a handheld's identity, network, radio, battery, OS, location and memory readings into
 * one object for JSON transfer. Gson's @SerializedName maps each public field to a short key, so
 * renaming a Java field leaves the wire format unchanged, while editing an annotation changes it.
 * Only the constructor's id is set at creation, and callers fill the rest directly.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;

public class HHDetailedInfo {
    private static final String TAG = HHDetailedInfo.class.getSimpleName();

    @SerializedName("hhid")
    public String handhedlID;

    /**
     * A primitive long, so it reads 0 rather than null until assigned, unlike the boxed fields
     * around it.
     */
    @SerializedName("uid")
    public long HHUserID;

    @SerializedName("eid")
    public Integer eventID;

    @SerializedName("lid")
    public Integer locationID;

    /**
     * Left null until a caller sets it; nothing here fills either timestamp.
     */
    @SerializedName("poweron")
    public Timestamp LastPowerOn;

    @SerializedName("logon")
    public Timestamp lastLogOn;

    @SerializedName("dm")
    public String deviceModel;

    @SerializedName("desc")
    public String deviceDescription;

    @SerializedName("ds")
    public String deviceHardwareSerial;

    @SerializedName("imei")
    public String IMEI;

    @SerializedName("sim")
    public String simSerial;

    @SerializedName("oper")
    public String networkOperatorName;

    @SerializedName("phonty")
    public String phoneNetworkType;

    /**
     * Boxed, so it can hold null as well as true or false, like the other Boolean fields.
     */
    @SerializedName("roam")
    public Boolean isOnRoaming;

    @SerializedName("sigstr")
    public Integer signalStrength;

    @SerializedName("mac")
    public String macAddress;

    @SerializedName("ip")
    public String ipAddress;

    @SerializedName("wifinet")
    public String wiFiNetworkName;

    @SerializedName("wifistr")
    public Integer wifiStrength;

    @SerializedName("wifienc")
    public String wifiEncryptionMethod;

    @SerializedName("btaddr")
    public String bluetoothAddress;

    @SerializedName("ost")
    public String osType;

    @SerializedName("osv")
    public String osVersion;

    @SerializedName("name")
    public String softwareName;

    @SerializedName("ver")
    public String softwareVersion;

    @SerializedName("bton")
    public Boolean isBluetoothEnabled;

    @SerializedName("btdis")
    public Boolean isBluetoothDiscoverable;

    @SerializedName("nfcon")
    public Boolean isNFCEnabled;

    @SerializedName("batlvl")
    public Integer batteryLevel;

    @SerializedName("batchrg")
    public Boolean isBatteryCharging;

    @SerializedName("battyp")
    public String batteryPluggedType;

    /**
     * A primitive int like HHUserID, so it carries 0 when never set.
     */
    @SerializedName("orgid")
    public int organisationID;

    @SerializedName("phone")
    public String phoneNumber;


    // location
    @SerializedName("lacc")
    public Float locationAccuracy;

    @SerializedName("ldir")
    public String locationDirection;

    /**
     * Latitude and longitude are Float, not double, so they keep only about seven significant
     * digits.
     */
    @SerializedName("lat")
    public Float locationLatitude;

    @SerializedName("lng")
    public Float locationLongitude;

    @SerializedName("lspd")
    public Integer locationSpeed;

    @SerializedName("sats")
    public Integer numberOfSatellites;


    //memory
    @SerializedName("rama")
    public String memoryAvailable;

    /**
     * Both memory values are Strings, so their unit and format are whatever the caller writes.
     */
    @SerializedName("ramu")
    public String memoryUsed;

    /**
     * Sets only the handheld id; every other field keeps its Java default.
     */
    public HHDetailedInfo(String handhedlId)
    {
        handhedlID = handhedlId;
    }
}
