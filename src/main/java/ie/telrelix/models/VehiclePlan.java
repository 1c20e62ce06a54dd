/*
 * Carries one vehicle plan as a mutable record. It holds a plan id given to the constructor, plus
 * event, location, plan number, vehicle type, a version and a start and end time. All of these
 * change only through setters, with no checks between them.
 */
package ie.telrelix.models;

import java.sql.Timestamp;

public class VehiclePlan
{
	private int planID;
	private Timestamp endTime;
	private int eventID;
	private int locationID;
	private int planNumber;
	private Timestamp startTime;
	private int vehicleTypeID;
	/**
	 * A plain long with no logic around it; callers must set and compare it themselves.
	 */
	private long version;
	
	/**
	 * Needs the plan id up front; numeric fields otherwise default to 0 and the timestamps to
	 * null.
	 */
	public VehiclePlan(int planID)
	{
		this.planID = planID;
	}

	public Timestamp getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Timestamp timestamp)
	{
		this.endTime = timestamp;
	}

	public int getEventID()
	{
		return eventID;
	}

	public void setEventID(int eventID)
	{
		this.eventID = eventID;
	}

	public int getLocationID()
	{
		return locationID;
	}

	public void setLocationID(int locationID)
	{
		this.locationID = locationID;
	}

	public int getPlanID()
	{
		return planID;
	}

	public void setPlanID(int planID)
	{
		this.planID = planID;
	}

	public int getPlanNumber()
	{
		return planNumber;
	}

	public void setPlanNumber(int planNumber)
	{
		this.planNumber = planNumber;
	}

	public Timestamp getStartTime()
	{
		return startTime;
	}

	public void setStartTime(Timestamp timestamp)
	{
		this.startTime = timestamp;
	}

	public int getVehicleTypeID()
	{
		return vehicleTypeID;
	}

	public void setVehicleTypeID(int vehicleTypeID)
	{
		this.vehicleTypeID = vehicleTypeID;
	}

	public long getVersion()
	{
		return version;
	}

	public void setVersion(long version)
	{
		this.version = version;
	}

}
