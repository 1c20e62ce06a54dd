/*
 * Reads an XML configuration string whose root element must be ConfigurationSettings. Each start
 * tag inside it that has no "type" attribute goes into simpleValueMap, keyed by its upper-cased
 * tag name, with its text as the value. Nothing here writes objectValueMap. Both maps are static
 * and never cleared, so keys from earlier calls stay unless a later call overwrites them.
 */
package ie.telrelix.gticket.application;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GConfigurationSettings {


    static public HashMap<String, String> simpleValueMap = new HashMap<String, String>();
    static public HashMap<String, Object> objectValueMap = new HashMap<String, Object>();

    public static void parseConfigString(String xml) throws Exception {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(false);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xml));
        xpp.next();
        // Throws unless the first event is the ConfigurationSettings start tag, so any event that
        // comes before the root element makes parsing fail.
        xpp.require(XmlPullParser.START_TAG, "", "ConfigurationSettings");
        xpp.next();
        int eventType = xpp.getEventType();
        while (!(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("ConfigurationSettings"))) {
            if (eventType == XmlPullParser.START_TAG) {
                String type = xpp.getAttributeValue(null, "type");
                // Only untyped elements are stored as simple values
                if (type == null) {
                    // For example, <Timeout>30</Timeout> stores "TIMEOUT" to "30". nextText throws
                    // if the element holds child elements, and it leaves the parser on the end
                    // tag, so the next() below moves past it. Elements with a type are not stored,
                    // but untyped elements nested inside them still are.
                    simpleValueMap.put(xpp.getName().toUpperCase(), xpp.nextText());
                }
            }
            eventType = xpp.next();
        }
    }

}
