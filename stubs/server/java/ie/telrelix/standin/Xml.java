/*
 * Part of the stand-in for the app's servers (see StandInServer). Small XML helpers for the SOAP
 * side: parsing a request with the JDK's own parser and finding elements by local name without
 * regard to case, the way the app's parsers match names.
 */
package ie.telrelix.standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Xml {

    private Xml() {
    }

    static Document parse(String text) throws Exception {
        // The JDK's own implementation, whatever parser the class path offers as the default.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String name(Node node) {
        String name = node.getLocalName();
        return name != null ? name : node.getNodeName().replaceFirst("^.*:", "");
    }

    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name(node).equalsIgnoreCase(name))) {
                result.add((Element) node);
            }
        }
        return result;
    }

    static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The text of the first descendant with that name, or null when there is none. */
    static String text(Element parent, String name) {
        for (Element element : children(parent, null)) {
            if (name(element).equalsIgnoreCase(name)) {
                return element.getTextContent().trim();
            }
        }
        for (Element element : children(parent, null)) {
            String found = text(element, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length() + 16);
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '&':
                    escaped.append("&amp;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }
}
