/*
 * The constructor sets id, name and owning zone id, and no method changes or returns them
 * afterwards.
 */
package ie.telrelix.models.patrol;

/**
 * A patrol beat of an enforcement zone.
 */
public class PatrolBeat {

	private int beatID;
	private String beatName;
	private int enforcementZoneID;

	public PatrolBeat(int beatID, String beatName, int enforcementZoneID)
	{
		this.beatID = beatID;
		this.beatName = beatName;
		this.enforcementZoneID = enforcementZoneID;
	}
}
