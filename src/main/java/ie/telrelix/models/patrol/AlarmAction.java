/*
 * Pairs a numeric action id with its name. toString returns the name alone, so a list shows the
 * name while the id stays with the object.
 */
package ie.telrelix.models.patrol;

public class AlarmAction {

	private int ActionID;
	
	private String ActionName;	
	
	public AlarmAction (int ID,String Name)
	{
		ActionID =ID;
		ActionName=Name;
	}
	
	public int getActionID() {
		return ActionID;
	}
	public void setActionID(int actionID) {
		ActionID = actionID;
	}
	public String getActionName() {
		return ActionName;
	}
	public void setActionName(String actionName) {
		ActionName = actionName;
	}
	
	
	@Override
	public String  toString()
	{
		return this.ActionName;
	}
}
