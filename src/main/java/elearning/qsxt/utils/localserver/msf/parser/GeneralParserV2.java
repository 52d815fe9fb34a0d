/*
 * Parses a course XML stream into a Course built from three parts: the root element's Version
 * attribute, a FileSystem tree of directories and files, and a Resource tree that becomes the
 * course itself. buildCourse drives the parse and hands the FileSystem element to buildDir.
 * buildDir alternates with buildDirs and buildFiles to walk nested Dirs and Files, passing each
 * parent FSDir down so child paths are joined with '/'. The Resource element goes through
 * buildResource and BuildResources, which recurse into each other the same way. No state is kept
 * between calls.
 */
package elearning.qsxt.utils.localserver.msf.parser;

import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSDir;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.FileSystem;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import com.obrario.libcommon.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析课程的xml文件
 */
public class GeneralParserV2 {
    private static final String TAG = "GeneralParserV2";

    /**
     * Propagates any exception the DOM parser throws on malformed XML. The root must carry a
     * numeric Version attribute. The only null return is when the document has no root element.
     */
    public Course buildCourse(InputStream is) throws Exception {
        LogUtil.e(TAG, "buildCourse----1");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE声明，防止外部实体注入
        try {
            // If the parser does not support this feature, the catch falls back to turning off
            // entity-reference expansion instead.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            dbf.setExpandEntityReferences(false);
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(is);
        Element elementCourse = doc.getDocumentElement();
        if (elementCourse == null) {
            LogUtil.e(TAG, "buildCourse----2");
            return null;
        }
        Course course = new Course();
        Node nodeAttrVer = elementCourse.getAttributes().getNamedItem("Version");
        double version = Double.parseDouble(nodeAttrVer.getTextContent());
        FSDir nodeFileSystem = null;
        NodeList listAttrCourse = elementCourse.getChildNodes();
        for (int i = 0; i < listAttrCourse.getLength(); i++) {
            Node nodeAttrCourse = listAttrCourse.item(i);
            String name = nodeAttrCourse.getNodeName();
            // Child names are matched case-sensitively here, unlike in buildDirs, buildFiles and
            // the resource builders.
            if (name.equals("FileSystem")) {
                nodeFileSystem = buildDir(null, (Element) nodeAttrCourse);
            } else if (name.equals("Resource")) {
                Resource resource = buildResource((Element) nodeAttrCourse);
                // The Course made from the Resource replaces the empty one created above. With
                // several Resource children the last one wins; with none, the default Course is
                // returned.
                course = new Course(resource);
                //resource转成course
            }
        }
        // version and fileSystem are set only after the loop, so they land on whichever Course the
        // loop ended with.
        course.version = version;
        course.fileSystem = new FileSystem(nodeFileSystem);
        return course;
    }

    /**
     * rootDir is the parent directory, or null for the FileSystem element. Only an element named
     * Dir gets id, name and path, and it must carry Id and Name attributes. The FileSystem element
     * leaves them unassigned, though its Dirs and Files children are still built.
     */
    private FSDir buildDir(FSDir rootDir, Element elementDir) {
        if (elementDir == null) {
            return null;
        }
        FSDir fsDir = new FSDir();
        Node nodeDir = elementDir;
        if (nodeDir.getNodeName().equals("Dir")) {//解析<Dir的字节
            fsDir.id = nodeDir.getAttributes().getNamedItem("Id").getTextContent();
            fsDir.name = nodeDir.getAttributes().getNamedItem("Name").getTextContent();
            // Example: a parent path of 'course' and a name of 'video' give 'course/video'. A null
            // parent, or a parent whose path is null, gives just 'video'.
            fsDir.path = (rootDir == null || rootDir.path == null ? "" : rootDir.path + "/") + fsDir.name;
        }
        NodeList listAttrDir = elementDir.getChildNodes();
        for (int i = 0; i < listAttrDir.getLength(); i++) {
            Node nodeAttrDir = listAttrDir.item(i);
            String name = nodeAttrDir.getNodeName();
            // A second Dirs or Files child would replace the array built from the first.
            if (name.equals("Dirs")) {//解析<Dirs的字节
                fsDir.dirs = buildDirs(fsDir, nodeAttrDir.getChildNodes());
            } else if (name.equals("Files")) {//解析<Files的字节
                fsDir.files = buildFiles(fsDir, nodeAttrDir.getChildNodes());
            }
        }
        return fsDir;
    }

    /**
     * Returns null when the Dirs element has no child nodes. Otherwise it returns an array of the
     * Dir children only, which is empty if every child is whitespace text.
     */
    private FSDir[] buildDirs(FSDir parent, NodeList listDirs) {
        if (listDirs == null || listDirs.getLength() == 0) {
            return null;
        }
        List<FSDir> dirList = new ArrayList<FSDir>();
        for (int i = 0; i < listDirs.getLength(); i++) {
            Node nodeAttrDir = listDirs.item(i);
            if (nodeAttrDir.getNodeName().equalsIgnoreCase("Dir")) {
                FSDir dir = buildDir(parent, (Element) nodeAttrDir);
                if (dir != null) {
                    dirList.add(dir);
                }
            }
        }
        return dirList.toArray(new FSDir[dirList.size()]);
    }

    private FSFile[] buildFiles(FSDir parent, NodeList listFiles) {
        if (listFiles == null || listFiles.getLength() == 0) {
            return null;
        }
        List<FSFile> fileList = new ArrayList<FSFile>();
        for (int i = 0; i < listFiles.getLength(); i++) {
            Node nodeAttrFile = listFiles.item(i);
            if (nodeAttrFile.getNodeName().equalsIgnoreCase("File")) {
                FSFile file = buildFile(parent, (Element) nodeAttrFile);
                if (file != null) {
                    fileList.add(file);
                }
            }
        }
        return fileList.toArray(new FSFile[fileList.size()]);
    }

    /**
     * Returns null unless the element is named exactly File. Id, Name and Length are read as
     * required attributes. Offset is optional; when it is absent, file.offset keeps whatever value
     * FSFile gives it.
     */
    private FSFile buildFile(FSDir parent, Element elementFile) {
        if (elementFile == null) {
            return null;
        }
        Node nodeFile = elementFile;
        if (nodeFile.getNodeName().equals("File")) {//解析<File的字节
            FSFile file = new FSFile();
            file.id = nodeFile.getAttributes().getNamedItem("Id").getTextContent();
            file.name = nodeFile.getAttributes().getNamedItem("Name").getTextContent();
            Node nodeOffset = nodeFile.getAttributes().getNamedItem("Offset");
            if (nodeOffset != null) {
                file.offset = Long.valueOf(nodeOffset.getTextContent());
            }
            // Long.valueOf throws NumberFormatException on non-numeric Offset or Length text.
            file.length = Long.valueOf(nodeFile.getAttributes().getNamedItem("Length").getTextContent());
            // An offset of -1 carries over as index -1. Otherwise index is offset + 4 + (4 << 20),
            // which is offset + 4194308, so an Offset of 100 gives index 4194408.
            if (file.offset == -1) {
                file.index = -1;
            } else {
                file.index = file.offset + 4 + (4 << 20);
            }
            // The path is built like a directory path: a parent path of 'course/video' and a name
            // of 'a.mp4' give 'course/video/a.mp4'.
            file.path = (parent == null || parent.path == null ? "" : parent.path + "/") + file.name;
            return file;
        }
        return null;
    }

    /**
     * Works like GeneralParser.buildResource, except that a Contains child fills referenceIds.
     * M3U8Content and M3U8Size get no dedicated fields here, so they go to putParam like any other
     * unknown element.
     */
    private Resource buildResource(Element elementResource) {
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
                resource.sequence = Integer.parseInt(nodeValue);
            } else if (nodeName.equalsIgnoreCase("Title")) {
                resource.title = nodeValue;
            } else if (nodeName.equalsIgnoreCase("Content")) {
                resource.content = nodeValue;
                resource.contentBackup = nodeValue;
            } else if (nodeName.equalsIgnoreCase("ReferencePath")) {
                resource.referencePath = nodeValue;
            } else if (nodeName.equalsIgnoreCase("Contains")) {
                // Only direct ReferenceId children are collected, in document order. Each Contains
                // element starts a fresh list, so a repeated Contains replaces the earlier ids.
                NodeList cNodeList = nodeAttrResource.getChildNodes();
                resource.referenceIds = new ArrayList<>();
                for (int j = 0; j < cNodeList.getLength(); j++) {
                    Node cNode = cNodeList.item(j);
                    if (cNode.getNodeName().equals("ReferenceId")) {
                        String referenceId = cNode.getTextContent();
                        resource.referenceIds.add(referenceId);
                    }
                }
            } else if (nodeName.equalsIgnoreCase("Resources")) {//构建资源节点
                resource.resources = BuildResources(((Element) nodeAttrResource).getChildNodes());
            } else if (!nodeName.equalsIgnoreCase("#text")) {
                resource.putParam(nodeName, nodeValue);
            }
        }
        return resource;
    }

    /**
     * Same contract as buildDirs: null when there are no child nodes, otherwise only the built
     * Resource children, possibly an empty array.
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
                Resource resource = buildResource((Element) node);//递归构建Resource
                if (resource != null) {
                    resourceList.add(resource);
                }
            }
        }
        return resourceList.toArray(new Resource[resourceList.size()]);
    }
}
