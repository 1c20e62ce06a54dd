/*
 * Converts between strings and XML: it wraps a string in a namespace-aware pull parser, writes
 * elements with optional text and one attribute through a caller's serializer, and escapes or
 * decodes the five predefined XML entities. Text passed through xmlEncodeTextString and then
 * replaceXmlEntities comes back unchanged, because every '&' is encoded and the decoder never
 * reads a decoded '&' again.
 */
package ie.telrelix.clientlib.xml;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlHelper
{
    /**
     * A new factory is made on each call, and the returned parser starts at START_DOCUMENT, so the
     * caller advances it with next().
     */
    public static XmlPullParser stringToXml(String xml)
            throws XmlPullParserException
    {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);

        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader(xml) );

        return xpp;
    }

    public synchronized static String replaceXmlEntities(String encodedString)
            throws Exception
    {
        StringBuilder sb = new StringBuilder(encodedString);
        String entity = "";
        int i  = 0;
        int j;

        // Scans for each '&' from i; the inner loop moves j to the next ';' or stops once j is
        // seven characters past the '&'.
        while( (j = sb.indexOf("&", i)) >= 0)
        {
            i = j;

            do
            {
                j++;
            } while((sb.charAt(j) != ';') && ((j - i) <= 6));

            // Eight or more characters between '&' and the stop point count as invalid. The
            // message carries the previously matched entity, not the current one.
            if((j - i) > 6)
            {
                throw new Exception("XML decoder Processor: Invalid XML Entity found: " + entity);
            }

            // Includes the ';', for example "&amp;" at i=3 gives j=7 and the range 3..7.
            entity = sb.substring(i, j + 1);

            switch(entity)
            {
                case "&lt;" :
                    sb.replace(i, j + 1, "<" );
                    break;

                case "&gt;" :
                    sb.replace(i, j + 1, ">" );
                    break;

                case "&amp;" :
                    sb.replace(i, j + 1, "&" );
                    break;

                case "&apos;" :
                    sb.replace(i, j + 1, "'" );
                    break;

                case "&quot;" :
                    sb.replace(i, j + 1, "\"" );
                    break;

                case "" :
                    sb.replace(i, j + 1, "\"" );
                    break;

                // Unrecognised entities, such as numeric references, stay in the text unchanged,
                // and the scan carries on after their '&'.
                default :
                    break;
            }

            // Restarting one past the replaced character means a decoded '&' is not read again, so
            // "&amp;lt;" becomes "&lt;", not "<".
            i++;
        }

        return sb.toString();
    }

    /**
     * Writes an element with no namespace; with null or empty text only the start and end tags are
     * written. It returns the same serializer so calls can be chained.
     */
    public static XmlSerializer addTag(String tagName, String text, XmlSerializer serializer)
            throws IOException
    {
        serializer.startTag("", tagName);

        if (!TextUtils.isEmpty(text))
        {
            serializer.text(text);
        }

        serializer.endTag("", tagName);

        return serializer;
    }

    /**
     * The attribute is written straight after startTag because a serializer accepts attributes
     * only before any content of the element.
     */
    public static XmlSerializer addTagWithAttribute(String tagName, String text, String attributeName, String attributeValue, XmlSerializer serializer)
            throws IOException
    {
        serializer.startTag("", tagName);
        serializer.attribute("", attributeName, attributeValue);

        if (!TextUtils.isEmpty(text))
        {
            serializer.text(text);
        }

        serializer.endTag("", tagName);

        return serializer;
    }

    /**
     * Each of the five XML special characters becomes its named entity and every other character
     * is copied, so "a<b&c" becomes "a&lt;b&amp;c".
     */
    public synchronized static String xmlEncodeTextString(String text)
    {
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < text.length(); i++)
        {
            Character c = text.charAt(i);

            switch(c)
            {
                case 0x3C : //'<'
                    sb.append("&lt;");
                    break;

                case 0x3E : //'>'
                        sb.append("&gt;");
                    break;

                case 0x22 : //'"'
                    sb.append("&quot;");
                    break;

                case 0x26 : //'&'
                        sb.append("&amp;");
                    break;

                case 0x27 : //"'"
                    sb.append("&apos;");
                    break;

                default :
                    sb.append(c);
            }
        }

        return sb.toString();
    }
}
