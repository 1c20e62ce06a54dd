/*
 * Carries one permit plan as a mutable record. The plan id is fixed at construction. Charges,
 * company, event, location, permit type, count and a start and end time are set afterwards.
 * Nothing checks ranges or that start precedes end.
 */
package ie.telrelix.models;

import java.sql.Timestamp;

public class PermitPlan
{
	private int planID;
	/**
	 * Held as a float, so an amount such as 0.1 is stored only approximately.
	 */
	private float charges;
	private int companyID;
	private Timestamp endTime;
	private int eventID;
	private int locationID;
	private int permitTypeID;
	private int planCount;
	private Timestamp startTime;
	
	/**
	 * The only constructor, so every instance starts with a plan id; the other numbers stay 0 and
	 * both timestamps stay null until their setters run.
	 */
	public PermitPlan(int planID)
	{
		this.planID = planID;
	}

	public float getCharges()
	{
		return charges;
	}

	public void setCharges(float charges)
	{
		this.charges = charges;
	}

	public int getCompanyID()
	{
		return companyID;
	}

	public void setCompanyID(int companyID)
	{
		this.companyID = companyID;
	}

	public Timestamp getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Timestamp endTime)
	{
		this.endTime = endTime;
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

	public int getPermitTypeID()
	{
		return permitTypeID;
	}

	public void setPermitTypeID(int permitTypeID)
	{
		this.permitTypeID = permitTypeID;
	}

	public int getPlanCount()
	{
		return planCount;
	}

	public void setPlanCount(int planCount)
	{
		this.planCount = planCount;
	}

	public int getPlanID()
	{
		return planID;
	}

	public void setPlanID(int planID)
	{
		this.planID = planID;
	}

	public Timestamp getStartTime()
	{
		return startTime;
	}

	public void setStartTime(Timestamp startTime)
	{
		this.startTime = startTime;
	}

}
