/*
 * The constructor sets both fields; the class offers no getters or setters.
 */
package ie.telrelix.models.patrol;

/**
 * Alarm result id and name pair.
 */
public class AlarmResult {

	private int ResultID;
	
	private String ResultName;
	
	public AlarmResult (int ID,String Name)
	{
		ResultID =ID;
		ResultName=Name;
	}
}
