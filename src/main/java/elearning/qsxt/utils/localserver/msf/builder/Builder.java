/*
 * Writes a course and its nested resources into a W3C DOM document as XML elements. buildCourse is
 * the only entry point. It stores the target document in the doc field, and every private builder
 * then creates its elements from that field, so those builders work only after buildCourse has
 * started. The file tree is built by recursion over directories, with each directory's
 * subdirectories before its files. Resources are built by a second recursion that follows each
 * resource's children.
 */
package elearning.qsxt.utils.localserver.msf.builder;

import elearning.qsxt.utils.localserver.msf.config.Constant;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSDir;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.Resource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Builder {

    /**
     * Target document set by buildCourse and shared by every builder method below.
     */
    private Document doc;

    /**
     * The course itself is passed to buildResourse, so its own title, id, type and children become
     * the single Resource child, placed after the optional FileSystem child; version is written as
     * its double text, such as "1.0".
     */
    public Document buildCourse(Document doc, Course course) {
        this.doc = doc;
        Element node = this.doc.createElement("Course");
        node.setAttribute(Constant.ATTR_ID_VERSION, "" + course.version);
        if (course.fileSystem != null)
            node.appendChild(this.buildFileSystem(course.fileSystem));
        node.appendChild(this.buildResourse(course));
        doc.appendChild(node);
        return this.doc;
    }

    /**
     * Both children are optional: a directory with neither subdirectories nor files gives an empty
     * FileSystem element.
     */
    private Element buildFileSystem(FSDir fileSystem) {
        Element node = doc.createElement(Constant.NODE_FILE_SYSTEM);
        if (fileSystem.dirs != null) {
            node.appendChild(this.buildDirs(fileSystem.dirs));
        }
        if (fileSystem.files != null)
            node.appendChild(this.buildFiles(fileSystem.files));
        return node;
    }

    /**
     * Recursive: a Dir holding one subdirectory and two files becomes Dir > Dirs > Dir plus Dir >
     * Files > File, File, with the nested Dirs appended before Files.
     */
    private Element buildDirs(FSDir[] dirs) {
        Element node = doc.createElement(Constant.NODE_DIRS);
        for (FSDir dir : dirs) {
            Element childNode = doc.createElement(Constant.NODE_DIR);
            childNode.setAttribute(Constant.ATTR_ID_FS_ID, dir.id);
            childNode.setAttribute(Constant.ATTR_ID_NAME, dir.name);

            if (dir.dirs != null) {
                Element subChildNode = this.buildDirs(dir.dirs);
                childNode.appendChild(subChildNode);
            }

            if (dir.files != null) {
                Element subChildNode = this.buildFiles(dir.files);
                childNode.appendChild(subChildNode);
            }
            node.appendChild(childNode);
        }
        return node;
    }

    private Element buildFiles(FSFile[] files) {
        Element node = doc.createElement(Constant.NODE_FILES_PATH);
        for (FSFile file : files) {
            Element childNode = doc.createElement(Constant.NODE_FILE);
            childNode.setAttribute(Constant.ATTR_ID_FS_ID, file.id);
            childNode.setAttribute(Constant.ATTR_ID_NAME, file.name);
            // Offset and length become decimal attribute text through string concatenation.
            childNode.setAttribute(Constant.ATTR_ID_OFFSET, "" + file.offset);
            childNode.setAttribute(Constant.ATTR_ID_LENGTH, "" + file.length);
            node.appendChild(childNode);
        }
        return node;
    }


    /**
     * Child elements always follow this order: Title, Id, Type, one element per property, Content,
     * Sequence, Contains, ReferencePath, Resources; any field that is null, or a sequence of -1,
     * is left out.
     */
    private Element buildResourse(Resource resource) {
        Element resourceNode = doc.createElement(Constant.NODE_RESOURCE);

        if (resource.title != null) {
            Element node = doc.createElement(Constant.NODE_TITLE);
            node.setTextContent(resource.title);
            resourceNode.appendChild(node);
        }

        if (resource.id != null) {
            Element node = doc.createElement(Constant.NODE_ID);
            node.setTextContent(resource.id);
            resourceNode.appendChild(node);
        }

        if (resource.resourceType != null) {
            Element node = doc.createElement(Constant.NODE_TYPE);
            node.setTextContent(resource.resourceType);
            resourceNode.appendChild(node);
        }

        if (resource.propertyBag != null) {
            for (String key : resource.propertyBag.keySet()) {

                // Each property key becomes an element name, so a key that is not a valid XML name
                // makes createElement throw a DOMException; String.valueOf turns a null value into
                // the text "null".
                Element node = doc.createElement(key);
                node.setTextContent(String.valueOf(resource.getParam(key)));
                resourceNode.appendChild(node);
            }
        }

        // The element is emitted only when content is non-null, but its text is taken from
        // contentBackup.
        if (resource.content != null) {
            Element node = doc.createElement(Constant.NODE_CONTENT);
            node.setTextContent(resource.contentBackup);
            resourceNode.appendChild(node);
        }

        // A sequence of -1 means none and gives no element, so a sequence of 0 is still written.
        if (resource.sequence != -1) {
            Element node = doc.createElement(Constant.NODE_SEQUENCE);
            node.setTextContent("" + resource.sequence);
            resourceNode.appendChild(node);
        }

        if (resource.referenceIds != null) {
            Element node = doc.createElement(Constant.NODE_CONTAINS);
            for (String str : resource.referenceIds) {

                Element childNode = doc.createElement(Constant.NODE_REFERENCE_ID);
                childNode.setTextContent(str);
                node.appendChild(childNode);
            }
            resourceNode.appendChild(node);
        }

        if (resource.referencePath != null) {
            Element node = doc.createElement(Constant.NODE_REFERENCE);
            node.setTextContent("" + resource.referencePath);
            resourceNode.appendChild(node);
        }

        if (resource.resources != null) {
            Element node = doc.createElement(Constant.NODE_RESOURCES);
            for (Resource childRes : resource.resources) {

                // Each child resource is built by the same method, so nesting in the output
                // follows the resources tree to any depth.
                Element childNode = buildResourse(childRes);
                node.appendChild(childNode);
            }
            resourceNode.appendChild(node);
        }
        return resourceNode;
    }

}
