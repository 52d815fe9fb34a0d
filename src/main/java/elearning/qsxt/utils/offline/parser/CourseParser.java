/*
 * Builds a Course from a course XML stream: the root element must carry a numeric Version, a
 * FileSystem child becomes the directory and file tree, and a Resource child becomes the resource
 * tree given to the Course. parseCourse passes two shared maps down the recursive parseDirectory,
 * parseDirectories, parseFiles and parseFile calls, which register every directory by id and every
 * file by its download key, and both maps end up in a CourseFileSystem. parseResource and
 * parseResources recurse over nested Resources elements, and Contains lists become referenceIds.
 * Missing required attributes or non-numeric values throw and propagate out of parseCourse.
 */
package elearning.qsxt.utils.offline.parser;

import com.obrario.libcommon.utils.LogUtil;

import elearning.qsxt.utils.course.model.Course;
import elearning.qsxt.utils.course.model.CourseDirectory;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.course.model.CourseFileSystem;
import elearning.qsxt.utils.course.model.Resource2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 构建课程
 */
public class CourseParser {
    /**
     * 得到课程解析完成后对象
     * 
     * @param xmlStream
     *            文件流
     * @return 返回课程对象
     * @throws Exception
     */
    public Course parseCourse(InputStream xmlStream) throws Exception {
        LogUtil.e("GeneralParserV2", "buildCourse----1");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(xmlStream);
        Element root = doc.getDocumentElement();
        if (root == null) {
            LogUtil.e("GeneralParserV2", "buildCourse----2");
            return null;
        }

        Course course = new Course();
        // getNamedItem returns null when Version is absent, so the call throws; Double.parseDouble
        // also throws on non-numeric text.
        final double version = Double.parseDouble(root.getAttributes().getNamedItem("Version").getTextContent());

        NodeList nodes = root.getChildNodes();

        HashMap<String, CourseDirectory> dirs = new HashMap();
        HashMap<String, CourseFile> files = new HashMap();

        CourseDirectory root2 = null;
        // Later FileSystem or Resource children replace earlier ones; with no Resource child the
        // empty Course from above is kept, and with no FileSystem the root is null.
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            final String name = node.getNodeName();

            if (name.equals("FileSystem")) {
                root2 = parseDirectory(null, (Element) node, dirs, files);
            }
            else if (name.equals("Resource")) {
                Resource2 resource = parseResource((Element) node);
                course = new Course(resource);
            }
        }

        course.version = version;
        course.fileSystem = new CourseFileSystem(root2, dirs, files);

        return course;
    }

    /**
     * Builds one directory and recurses into its Dirs and Files children; only a "Dir" element
     * gets an id, name and path, so the FileSystem root gets none of them here.
     */
    private CourseDirectory parseDirectory(CourseDirectory parent, Element element,
            Map<String, CourseDirectory> dirs, Map<String, CourseFile> files) {
        if (element == null) {
            return null;
        }

        CourseDirectory dir = new CourseDirectory();

        if (element.getNodeName().equals("Dir")) {
            dir.id = element.getAttributes().getNamedItem("Id").getTextContent();
            dir.name = element.getAttributes().getNamedItem("Name").getTextContent();

            // Path is the parent's path plus the name without one leading slash; parent path
            // "lesson1" and name "/clip" give "lesson1/clip", and a parent with no path gives
            // "clip".
            dir.path = (parent == null || parent.path == null ? "" : parent.path + "/")
                    + (dir.name.startsWith("/") ? dir.name.substring(1) : dir.name);
        }

        NodeList nodes = element.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            final String name = node.getNodeName();

            if (name.equals("Dirs")) {
                dir.subDirs = parseDirectories(dir, node.getChildNodes(), dirs, files);
            }
            else if (name.equals("Files")) {
                dir.files = parseFiles(dir, node.getChildNodes(), files);
            }
        }

        // Registers the directory by id; parseDirectories stores the same entry again, which
        // leaves the map unchanged.
        dirs.put(dir.id, dir);

        return dir;
    }

    private CourseDirectory[] parseDirectories(CourseDirectory parent, NodeList nodes,
            Map<String, CourseDirectory> dirs, Map<String, CourseFile> files) {
        // An element with no child nodes yields null, not an empty array; whitespace text nodes
        // make the list non-empty, so a Dirs with only whitespace yields an empty array.
        if (nodes == null || nodes.getLength() == 0) {
            return null;
        }

        ArrayList<CourseDirectory> allDirs = new ArrayList<CourseDirectory>();

        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);

            // Text and other non-Dir nodes are skipped; the name match here is case-insensitive
            // while parseDirectory only fills id and name for exactly "Dir".
            if (node.getNodeName().equalsIgnoreCase("Dir")) {
                CourseDirectory dir = parseDirectory(parent, (Element) node, dirs, files);
                if (dir != null) {
                    allDirs.add(dir);
                    dirs.put(dir.id, dir);
                }
            }
        }

        // The zero-length array only fixes the type; toArray allocates one of the right size.
        CourseDirectory[] array = new CourseDirectory[0];
        return allDirs.toArray(array);
    }

    private CourseFile[] parseFiles(CourseDirectory parent, NodeList nodes, Map<String, CourseFile> files) {
        if (nodes == null || nodes.getLength() == 0) {
            return null;
        }

        ArrayList<CourseFile> allFiles = new ArrayList<CourseFile>();

        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);

            // Case-insensitive here, but parseFile builds a file only for exactly "File" and
            // returns null otherwise, so other spellings are dropped.
            if (node.getNodeName().equalsIgnoreCase("File")) {
                CourseFile file = parseFile(parent, (Element) node, files);

                if (file != null) {
                    allFiles.add(file);
                    files.put(file.downloadKey, file);
                }
            }
        }

        CourseFile[] array = new CourseFile[0];
        return allFiles.toArray(array);
    }

    private CourseFile parseFile(CourseDirectory parent, Element element, Map<String, CourseFile> files) {
        if (element == null) {
            return null;
        }

        CourseFile result = null;

        if (element.getNodeName().equals("File")) {
            result = new CourseFile();
            // Id becomes the key under which the file is stored in the shared map; missing Id,
            // Name or Length attributes throw.
            result.downloadKey = element.getAttributes().getNamedItem("Id").getTextContent();
            result.name = element.getAttributes().getNamedItem("Name").getTextContent();
            // 可能没有offset属性.
            Node node = element.getAttributes().getNamedItem("Offset");
            if (node != null) {
                result.offset = Long.valueOf(node.getTextContent());
            }

            result.length = Long
                    .valueOf(element.getAttributes().getNamedItem("Length").getTextContent());
            // An offset of -1 gives size -1; any other offset gives offset + 4 + 4194304, so
            // offset 100 gives 4194408.
            if (result.offset == -1) {
                result.size = -1;
            }
            else {
                result.size = result.offset + 4L + 4194304L;
            }
            // Same path rule as directories: parent path plus name without one leading slash.
            result.fileName = (parent == null || parent.path == null ? "" : parent.path + "/")
                    + (result.name.startsWith("/") ? result.name.substring(1) : result.name);
            files.put(result.downloadKey, result);
        }
        return result;
    }

    /**
     * Fills a Resource2 from child elements; Id, Type, Sequence, Title, Content, ReferencePath,
     * Contains and Resources are matched case-insensitively, and a non-numeric Sequence throws.
     */
    private Resource2 parseResource(Element element) {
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
                // Both fields start equal so the parsed text survives later rewriting of content.
                r.content = content;
                r.contentBackup = content;

            }
            else if (name.equalsIgnoreCase("ReferencePath")) {
                r.referencePath = content;

            }
            else if (name.equalsIgnoreCase("Contains")) {
                // Each call creates a new list, so a second Contains element replaces the first;
                // only children named exactly "ReferenceId" are taken.
                r.referenceIds = new ArrayList<String>();
                NodeList refNodes = child.getChildNodes();
                for (int j = 0; j < refNodes.getLength(); j++) {
                    Node refNode = refNodes.item(j);
                    if (refNode.getNodeName().equals("ReferenceId")) {
                        String refId = refNode.getTextContent();
                        r.referenceIds.add(refId);
                    }
                }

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
     * Keeps only Resource children in document order; an empty node list gives null.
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
