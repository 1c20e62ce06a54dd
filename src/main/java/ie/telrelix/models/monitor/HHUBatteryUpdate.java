/*
 * Carries one battery report from a handheld unit: its id, charge level and charging flag. The
 * object is stamped with the current UTC time when it is built. toString renders the four values
 * as labelled lines.
 */
package ie.telrelix.models.monitor;

import ie.telrelix.common.TimeHelper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class HHUBatteryUpdate {

	/**
	 * The only constructor overwrites all of these initial values, so "N/A", 0 and false never
	 * survive construction.
	 */
	private String handheldId = "N/A";
	private int batteryLevel = 0;
	private boolean batteryCharging = false;
	private DateTime hhDateTime;
	
	
	public HHUBatteryUpdate(String _hhuId, int _level, boolean _isCharging)
	{
		handheldId = _hhuId;
		batteryLevel = _level; 
		batteryCharging = _isCharging; 
		// The time is read when the object is built, not supplied by the caller; setHhDateTime can
		// replace it later.
		hhDateTime = TimeHelper.getCurrentDateTime(DateTimeZone.UTC);
	}
	
	public boolean isBatteryCharging() {
		return batteryCharging;
	}
	public void setBatteryCharging(boolean batteryCharging) {
		this.batteryCharging = batteryCharging;
	}
	public int getBatteryLevel() {
		return batteryLevel;
	}
	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}
	public String getHandheldId() {
		return handheldId;
	}
	public void setHandheldId(String handheldId) {
		this.handheldId = handheldId;
	}
	public DateTime getHhDateTime() {
		return hhDateTime;
	}
	public void setHhDateTime(DateTime hhDateTime) {
		this.hhDateTime = hhDateTime;
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		// Each value ends with "\n", so the output ends in a newline, and a null date prints as
		// "null".
		sb.append("U_HHID:" + this.handheldId + "\n");
		sb.append("U_BatteryLevel:" + String.valueOf(this.batteryLevel) + "\n");
		sb.append("U_BatteryCharging:" + (this.batteryCharging ? "True" : "False") + "\n");
		sb.append("U_HHDateTime:" + this.hhDateTime + "\n");		
		
		return sb.toString();
	}
}
