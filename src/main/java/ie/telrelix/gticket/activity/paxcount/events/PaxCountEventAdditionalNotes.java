/*
 * Builds a small SystemNotes XML fragment for a pax count operation and returns it as a string
 * with no XML declaration. The fragment is filled from the event description passed in, the stored
 * enforcement location, fixed constants and the current time.
 */
package ie.telrelix.gticket.activity.paxcount.events;

import android.util.Xml;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.xml.XmlHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class PaxCountEventAdditionalNotes {

	private MobileEventDesc eventDesc;

	public PaxCountEventAdditionalNotes(MobileEventDesc eventDescr) {
		this.eventDesc = eventDescr;
	}

	/**
	 * Each call reads the location preferences and the clock again, so two calls can give
	 * different output.
	 */
	public String toXmlString() throws IOException {
		final XmlSerializer serializer = Xml.newSerializer();
		final StringWriter writer = new StringWriter();

		serializer.setOutput(writer);		
		serializer.startDocument("UTF-8", true);

		final String rootTag = "SystemNotes";
		serializer.startTag("", rootTag);		

		final String enforcementLocationName = PreferencesHelper.getEnforcementLocationName();
		final int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();

		XmlHelper.addTag("OperationName", this.eventDesc.toString(), serializer);
		XmlHelper.addTag("LocationName", enforcementLocationName, serializer);
		XmlHelper.addTag("LocationID", String.valueOf(enforcementLocationId), serializer);
		// PeopleCount and DurationMins come from constants and not from any count made here, and
		// Result is always "Success".
		XmlHelper.addTag("PeopleCount", String.valueOf(Consts.PEOPLE_COUNT_ACUTAL), serializer);
		XmlHelper.addTag("DateTime", TimeHelper.getString(new Date()), serializer);
		XmlHelper.addTag("DurationMins", String.valueOf(Consts.GATE_COUNT_DURATION_MINS), serializer);
		XmlHelper.addTag("Result", "Success", serializer);

		serializer.endTag("", rootTag);
		serializer.endDocument();
		serializer.flush();

		String xmlDoc = writer.toString();
		// startDocument writes a declaration, so everything up to and including the first "?>" is
		// dropped, which leaves only the SystemNotes element.
		if (xmlDoc.startsWith("<?xml")) // strip the XML declaration
			xmlDoc = xmlDoc.substring(xmlDoc.indexOf("?>") + 2);

		writer.close();

		return xmlDoc;
	}

}
