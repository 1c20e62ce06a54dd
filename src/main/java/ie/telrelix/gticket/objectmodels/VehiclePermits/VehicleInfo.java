/*
 * Represents a vehicle as a record to be queued in the VehicleForUpload table, built from a plate
 * number, from a Vehicle model fetched by plate, or from a given ID and plate. The two public
 * constructors take a new ID from getPrimaryKey("Vehicle"). The private and parcel constructors do
 * not, so their instances keep vehicleID 0 unless it is set. insertToDatabase turns the fields
 * into ContentValues for that table, updateToDatabase writes nothing, and parcelling carries only
 * the ID, type and plate.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataContract;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.objectmodels.InfoModelBase;
import ie.telrelix.models.vehicles.Vehicle;

import java.sql.Timestamp;

public class VehicleInfo extends InfoModelBase implements Parcelable {
    private long vehicleID;
    /**
     * Boxed so that null can mean no type, which putNullableInt receives as it is.
     */
    private Integer vehicleTypeID;
    private String plateNumber;
    private int makeID;
    private int modelID;
    private int colourID;
    private int organisationId;
    private Timestamp dateAdded;
    private Timestamp dateModified;
    private String xmlParams;
    private long version;

    public int getColourID() {
        return colourID;
    }

    public void setColourID(int colourID) {
        this.colourID = colourID;
    }

    public Timestamp getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(Timestamp dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public int getMakeID() {
        return makeID;
    }

    public void setMakeID(int makeID) {
        this.makeID = makeID;
    }

    public int getModelID() {
        return modelID;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public Integer getVehicleTypeID() {
        return vehicleTypeID;
    }

    public void setVehicleTypeID(Integer vehicleTypeID) {
        this.vehicleTypeID = vehicleTypeID;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getXmlParams() {
        return xmlParams;
    }

    public void setXmlParams(String xmlParams) {
        this.xmlParams = xmlParams;
    }

    /**
     * Shared defaults: -1 for make, model and colour, an empty plate, no type, and both dates at
     * the current UTC time; vehicleID and version stay 0.
     */
    private VehicleInfo() {
        this.vehicleTypeID = null;
        this.plateNumber = "";
        this.makeID = -1;
        this.modelID = -1;
        this.colourID = -1;
        this.xmlParams = null;
        this.dateAdded = this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    /**
     * A new vehicle known only by its plate, given a fresh key.
     */
    public VehicleInfo(String plateNumber) {
        this();
        this.vehicleID = getPrimaryKey("Vehicle");
        this.plateNumber = plateNumber;
    }

    public VehicleInfo(Vehicle vehicle) {
        this();
        // The key is a fresh one from getPrimaryKey, not taken from the Vehicle; the other data
        // and the stored dateAdded are copied, and dateModified is reset to now.
        this.vehicleID = getPrimaryKey("Vehicle");
        this.plateNumber = vehicle.getPlateNumber();
        this.vehicleTypeID = vehicle.getVehicleTypeID();
        this.makeID = vehicle.getMakeID();
        this.modelID = vehicle.getModelID();
        this.colourID = vehicle.getColourID();
        this.xmlParams = vehicle.getXmlParams();
        this.dateAdded = vehicle.getDateAdded();
        this.dateModified = TimeHelper.getCurrentTimestampUtc();
    }

    public static VehicleInfo getInstance(String plateNumber) {
        Vehicle vehicle = GApplication.getDataSource().getVehicle(plateNumber);

        // A plate that is not found gives vehicleID 0 and an empty plate, so the plate asked for
        // is not kept.
        if (vehicle == null) {
            return new VehicleInfo();
        } else {
            return new VehicleInfo(vehicle);
        }
    }

    /**
     * Takes the ID as given, with no key generation and no database read; every other field keeps
     * the private defaults.
     */
    public static VehicleInfo getInstance(long vehicle_id, String plateNumber) {
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.setVehicleID(vehicle_id);
        vehicle.setPlateNumber(plateNumber);
        return vehicle;
    }


    public boolean insertToDatabase() {
        // Get content values and insert new vehicle record to the upload table
        boolean result = GApplication.getDataSource().insertNew("VehicleForUpload", DataContract.vehiclesForUploadProjection, getContentValues());

        return result;
    }

    /**
     * Always reports failure and writes nothing.
     */
    public boolean updateToDatabase() {
        return false;
    }

    public static boolean checkPlateNumberExists(String plate)
    {

        return GApplication.getDataSource().checkVehicleExists(plate);
    }

    @Override
    public String getTableName() {
        // Unlike VehicleCurrentStatus, the table name here is the upload table itself.
        return "VehicleForUpload";
    }

    // This method returns database record as a ContentValues, to insert to for uploading list
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        // Get content values for database Vehicle data
        values.put("VehicleID", vehicleID);
        // Type and model go through the nullable helpers, but modelID is an int boxed on the way,
        // so it is never null here.
        DataService.putNullableInt("VehicleTypeID", this.vehicleTypeID, values);
        values.put("PlateNumber",  this.plateNumber);
        values.put("MakeID", this.makeID);
        DataService.putNullableInt("ModelID", this.modelID, values);
        values.put("ColourID", this.colourID);
        DataService.putNullableTimestamp("DateAdded", this.dateAdded, values);
        DataService.putNullableTimestamp("DateModified", this.dateModified, values);
        values.put("XmlParams", this.xmlParams);
        values.put("Version", this.version);

        return values;
    }



    @Override
    public String toString() {
        // The string form is the plate, which is empty for a vehicle that getInstance(String) did
        // not find.
        return plateNumber;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only three fields are written, as long, value, string; the Parcel constructor must read them
     * back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.vehicleID);
        dest.writeValue(this.vehicleTypeID);
        dest.writeString(this.plateNumber);
    }

    /**
     * This does not call the private constructor, so make, model and colour come back as 0 rather
     * than -1, and the dates and XML parameters as null.
     */
    protected VehicleInfo(Parcel in) {
        this.vehicleID = in.readLong();
        this.vehicleTypeID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.plateNumber = in.readString();
    }

    public static final Parcelable.Creator<VehicleInfo> CREATOR = new Parcelable.Creator<VehicleInfo>() {
        @Override
        public VehicleInfo createFromParcel(Parcel source) {
            return new VehicleInfo(source);
        }

        @Override
        public VehicleInfo[] newArray(int size) {
            return new VehicleInfo[size];
        }
    };
}
