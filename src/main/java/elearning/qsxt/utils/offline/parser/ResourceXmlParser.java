/*
 * Turns a DOM element into a Resource2 tree the same way CourseParser does, recursing through
 * nested Resources elements and keeping unrecognised children as params. It has no Contains
 * handling, so a Contains element ends up in propertyBag under its name and referenceIds stays
 * null. CacheManager.parseResourceXml calls it on the document root of each resource XML file.
 */
package elearning.qsxt.utils.offline.parser;

import elearning.qsxt.utils.course.model.Resource2;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceXmlParser {
    /**
     * Null element gives null; a non-numeric Sequence throws NumberFormatException, which
     * parseResourceXml turns into a null result.
     */
    public Resource2 parseResource(Element element) {
        if (element == null) {
            return null;

        }

        final Resource2 r = new Resource2();

        final NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node child = childNodes.item(i);
            final String name = child.getNodeName();
            final String content = child.getTextContent();

            if (name.equalsIgnoreCase("Id")) {
                r.id = content;

            }
            else if (name.equalsIgnoreCase("Type")) {
                r.resourceType = content;

            }
            else if (name.equalsIgnoreCase("Sequence")) {
                r.sequence = Integer.parseInt(content);

            }
            else if (name.equalsIgnoreCase("Title")) {
                r.title = content;

            }
            else if (name.equalsIgnoreCase("Content")) {
                r.content = content;
                r.contentBackup = content;

            }
            else if (name.equalsIgnoreCase("ReferencePath")) {
                r.referencePath = content;

            }
            else if (name.equalsIgnoreCase("Resources")) {
                final NodeList childrenNodes = child.getChildNodes();
                r.resources = parseResources(childrenNodes);

            }
            else if (!name.equalsIgnoreCase("#text")) {
                r.putParam(name, content);

            }
        }

        return r;

    }

    /**
     * Only children named Resource, in any case, are parsed; a node with no children gives null
     * rather than an empty array.
     */
    private Resource2[] parseResources(NodeList nodes) {
        if (nodes == null || nodes.getLength() == 0) {
            return null;

        }

        ArrayList<Resource2> allElements = new ArrayList<Resource2>();

        final int length = nodes.getLength();
        for (int i = 0; i < length; i++) {
            final Node node = nodes.item(i);

            if (node.getNodeName().equalsIgnoreCase("Resource")) {
                Resource2 subResource = parseResource((Element) node);
                if (subResource != null) {
                    allElements.add(subResource);

                }

            }
        }

        Resource2[] array = new Resource2[0];
        return allElements.toArray(array);

    }
}
