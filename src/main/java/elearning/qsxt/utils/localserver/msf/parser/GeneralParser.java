/*
 * Turns a DOM element that describes a resource into a Resource object. It reads each child
 * element by case-insensitive name and recurses through nested Resources lists, so a resource tree
 * in XML becomes a tree of Resource objects.
 */
package elearning.qsxt.utils.localserver.msf.parser;

import elearning.qsxt.utils.localserver.msf.config.Resource;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GeneralParser {


    /**
     * Returns null for a null element. Otherwise each child node is matched by name: known names
     * fill fields, and any other child not named #text is handed to putParam under its own name. A
     * repeated known name overwrites the field set by the earlier one.
     */
    public Resource buildResource(Element elementResource) {
        if (elementResource == null) {
            return null;
        }
        Resource resource = new Resource();
        NodeList listAttrResource = elementResource.getChildNodes();
        for (int i = 0; i < listAttrResource.getLength(); i++) {
            Node nodeAttrResource = listAttrResource.item(i);
            String nodeName = nodeAttrResource.getNodeName();
            String nodeValue = nodeAttrResource.getTextContent();
            if (nodeName.equalsIgnoreCase("Id")) {
                resource.id = nodeValue;
            } else if (nodeName.equalsIgnoreCase("Type")) {
                resource.resourceType = nodeValue;
            } else if (nodeName.equalsIgnoreCase("Sequence")) {
                // Throws NumberFormatException if the Sequence text is not an integer, which
                // aborts the whole build.
                resource.sequence = Integer.parseInt(nodeValue);
            } else if (nodeName.equalsIgnoreCase("Title")) {
                resource.title = nodeValue;
            } else if (nodeName.equalsIgnoreCase("Content")) {
                resource.content = nodeValue;
                // contentBackup starts out equal to content.
                resource.contentBackup = nodeValue;
            } else if (nodeName.equalsIgnoreCase("ReferencePath")) {
                resource.referencePath = nodeValue;
            } else if (nodeName.equalsIgnoreCase("Resources")) {
                resource.resources = BuildResources(((Element) nodeAttrResource).getChildNodes());
            } else if (nodeName.equalsIgnoreCase("M3U8Content")) {
                resource.m3u8Content = nodeValue;
            } else if (nodeName.equalsIgnoreCase("M3U8Size")) {
                resource.m3u8Size = nodeValue;
            } else if (!nodeName.equalsIgnoreCase("#text")) {
                resource.putParam(nodeName, nodeValue);
            }
        }
        return resource;
    }

    /**
     * Returns null when the Resources element has no child nodes at all. It returns an empty array
     * when the children are only whitespace text or not named Resource. Each Resource child is
     * built by buildResource, which calls back here for deeper levels.
     */
    private Resource[] BuildResources(NodeList resourcesNodeList) {
        if (resourcesNodeList == null || resourcesNodeList.getLength() == 0) {
            return null;
        }
        List<Resource> resourceList = new ArrayList<Resource>();
        int len = resourcesNodeList.getLength();
        for (int i = 0; i < len; i++) {
            Node node = resourcesNodeList.item(i);
            if (node.getNodeName().equalsIgnoreCase("Resource")) {
                Resource resource = buildResource((Element) node);
                if (resource != null) {
                    resourceList.add(resource);
                }
            }
        }
        return resourceList.toArray(new Resource[resourceList.size()]);
    }
}
