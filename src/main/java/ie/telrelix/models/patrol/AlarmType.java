/*
 * Fields are set only by the constructor; there are no accessors.
 */
package ie.telrelix.models.patrol;

/**
 * Alarm type id and name pair.
 */
public class AlarmType {

	private int TypeID;
	
	private String TypeName;
	
	public AlarmType (int ID,String Name)
	{
		TypeID =ID;
		TypeName=Name;
	}
}
