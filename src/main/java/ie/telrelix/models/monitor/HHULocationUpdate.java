/*
 * Has getters only, with no constructor or setters, so within this class every field keeps its
 * default (null, 0 or 0.0) unless something writes the fields directly.
 */
package ie.telrelix.models.monitor;

/**
 * One location fix of a handheld, as stored in the HHULocationInfo table.
 */
public class HHULocationUpdate {

	private String handheldId;
	private String locationProvider;
	private double latitude;
	private double longitude;
	private double altitude;
	/**
	 * speed and accuracy are float, latitude, longitude and altitude double, the same types
	 * android.location.Location uses for them.
	 */
	private float speed;
	private float accuracy;
	private int numberOfSatellites;
	private long userID;

	public String getHandheldId() {
		return handheldId;
	}
	public String getLocationProvider() {
		return locationProvider;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getAltitude() {
		return altitude;
	}
	public float getSpeed() {
		return speed;
	}
	public float getAccuracy() {
		return accuracy;
	}
	public int getNumberOfSatellites() {
		return numberOfSatellites;
	}
	public long getUserID() {
		return userID;
	}
}
