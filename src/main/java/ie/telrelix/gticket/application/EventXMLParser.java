/*
 * Reads an XML string whose root must be EventConfigurationSettings and copies element text into
 * the static simpleValueMap. Both methods write into this one map and never clear it. Values from
 * later calls overwrite earlier ones with the same key, and keys from earlier calls otherwise
 * remain. parseXMLString stores every untyped element under its upper-cased name.
 * parseXMLStringNew stores only a fixed set of staffing-related names, keyed as written in the
 * XML.
 */
package ie.telrelix.gticket.application;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EventXMLParser {

    /**
     * The map is public, static and mutable, so every reader in the process sees whatever the last
     * parse left in it.
     */
    public static HashMap<String, String> simpleValueMap;

    static {
        simpleValueMap = new HashMap<String, String>();
    }

    public static void parseXMLString(String xmlString) throws Exception {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(false);
        XmlPullParser parser = parserFactory.newPullParser();
        parser.setInput(new StringReader(xmlString));

        // The first next() moves from the document start to the first reported event. require then
        // throws unless that event is a start tag named EventConfigurationSettings with an empty
        // namespace.
        parser.next();
        parser.require(XmlPullParser.START_TAG, "", "EventConfigurationSettings");
        // This steps past the root start tag so the loop begins on its first child or text.
        parser.next();

        int eventType = parser.getEventType();
        // The loop ends on the root's closing tag, matched without regard to case. getName is only
        // read when the event is an END_TAG, thanks to short-circuit evaluation.
        while (eventType != XmlPullParser.END_TAG || !parser.getName().equalsIgnoreCase("EventConfigurationSettings")) {
            // Elements with a type attribute are not stored, but the loop still steps into them
            // and stores their untyped children.
            if (eventType == XmlPullParser.START_TAG && parser.getAttributeValue(null, "type") == null) {
                // nextText returns the element's text, or "" when the element is empty, and leaves
                // the parser on its end tag. It throws when the element has child elements, which
                // aborts the parse. Example: <debug>true</debug> stores DEBUG -> true.
                simpleValueMap.put(parser.getName().toUpperCase(), parser.nextText());
            }
            eventType = parser.next();
        }
    }


    public static  void parseXMLStringNew(String xmlString) throws Exception {

        String tagClass = "acstaffing";
        if (tagClass.equalsIgnoreCase("acstaffing")){
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(false);
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(new StringReader(xmlString));

            parser.next();
            parser.require(XmlPullParser.START_TAG, "", "EventConfigurationSettings");
            parser.next();

            // This flag is set on the STAFFING start tag and cleared on its end tag.
            boolean inStaffingTag = false;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_TAG || !parser.getName().equalsIgnoreCase("EventConfigurationSettings")) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Tag names are matched without regard to case, so <staffing> also sets the
                    // flag.
                    if (parser.getName().equalsIgnoreCase("STAFFING")) {
                        inStaffingTag = true;
                    } else if (parser.getName().equalsIgnoreCase("MAIN_MENU_ADD_PERSON_ENABLED") ||
                            parser.getName().equalsIgnoreCase("SHOW_ADD_NEW_PERSON_BUTTON") ||
                            parser.getName().equalsIgnoreCase("SET_TAG_PHOTO_BUTTON_AS_DEFAULT") ||
                            parser.getName().equalsIgnoreCase("MAIN_MENU_OTHER_ENABLED")) {
                        if (inStaffingTag) {
                            // The key keeps the tag's case from the XML, unlike parseXMLString. So
                            // <main_menu_other_enabled> and <MAIN_MENU_OTHER_ENABLED> end up as
                            // two separate keys.
                            simpleValueMap.put(parser.getName(), parser.nextText());
                        } else {
                            simpleValueMap.put(parser.getName(), parser.nextText());
                        }

                    } else if (parser.getName().equalsIgnoreCase("STAFFING_MAIN_MENU_ADD_PERSON_ENABLED") ||
                            parser.getName().equalsIgnoreCase("STAFFING_SHOW_ADD_NEW_PERSON_BUTTON") ||
                            parser.getName().equalsIgnoreCase("STAFFING_SET_TAG_PHOTO_BUTTON_AS_DEFAULT")) {
                        // The STAFFING_-prefixed names are stored wherever they appear, regardless
                        // of the flag.
                        simpleValueMap.put(parser.getName(), parser.nextText());
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equalsIgnoreCase("STAFFING")) {
                        inStaffingTag = false;
                    }
                }

                // After nextText the parser sits on the end tag, so this moves on to the next
                // sibling or parent event.
                eventType = parser.next();
            }
        }else{
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(false);
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(new StringReader(xmlString));

            parser.next();
            parser.require(XmlPullParser.START_TAG, "", "EventConfigurationSettings");
            parser.next();

            boolean inVappsTag = false;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_TAG || !parser.getName().equalsIgnoreCase("EventConfigurationSettings")) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase("VAPPS")) {
                        inVappsTag = true;
                    } else if (parser.getName().equalsIgnoreCase("MAIN_MENU_ADD_VEHICLE_ENABLED") ||
                            parser.getName().equalsIgnoreCase("SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST") ||
                            parser.getName().equalsIgnoreCase("SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS") ||
                            parser.getName().equalsIgnoreCase("SHOW_SORT_VEHICLES_BUTTON") ||
                            parser.getName().equalsIgnoreCase("SHOW_WRONG_LOCATION_DIALOG") ||
                            parser.getName().equalsIgnoreCase("USE_LOCATION_IN_PERMIT_SEARCH") ||
                            parser.getName().equalsIgnoreCase("MAIN_MENU_OTHER_ENABLED") ||
                            parser.getName().equalsIgnoreCase("SHOW_LOCATION_ABBREVIATION") ||
                            parser.getName().equalsIgnoreCase("SHOW_ENFORCEMENT_BASED_LOCATION_LIST") ||
                            parser.getName().equalsIgnoreCase("SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS") ||
                            parser.getName().equalsIgnoreCase("SEARCH_BY_PLATE_NUMBER_OF_LETTERS") ||
                            parser.getName().equalsIgnoreCase("PERMIT_SEARCH_DATE_TIME_CHECK")) {
                        if (inVappsTag) {
                            simpleValueMap.put(parser.getName(), parser.nextText());
                        } else {
                            simpleValueMap.put(parser.getName(), parser.nextText());
                        }

                    } else if (parser.getName().equalsIgnoreCase("VAPPS_MAIN_MENU_ADD_VEHICLE_ENABLED") ||
                            parser.getName().equalsIgnoreCase("VAPPS_SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST") ||
                            parser.getName().equalsIgnoreCase("VAPPS_SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS") ||
                            parser.getName().equalsIgnoreCase("VAPPS_SHOW_SORT_VEHICLES_BUTTON") ||
                            parser.getName().equalsIgnoreCase("VAPPS_SHOW_WRONG_LOCATION_DIALOG") ||
                            parser.getName().equalsIgnoreCase("VAPPS_USE_LOCATION_IN_PERMIT_SEARCH") ||
                            parser.getName().equalsIgnoreCase("VAPPS_MAIN_MENU_OTHER_ENABLED")) {
                        simpleValueMap.put(parser.getName(), parser.nextText());
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equalsIgnoreCase("VAPPS")) {
                        inVappsTag = false;
                    }
                }

                eventType = parser.next();
            }
        }

    }

}
