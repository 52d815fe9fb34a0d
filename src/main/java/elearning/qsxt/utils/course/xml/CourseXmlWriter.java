/*
 * Turns a Course into a DOM tree. The tree has a Course root with a Version attribute, an optional
 * FileSystem element mirroring the directory tree, and a Resource element holding the resource
 * tree. The document is kept in a field for the recursive helpers, so buildDocument must run first
 * and one instance should build one document at a time.
 */
package elearning.qsxt.utils.course.xml;

import elearning.qsxt.utils.course.model.Course;
import elearning.qsxt.utils.course.model.CourseDirectory;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.course.model.CourseFileSystem;
import elearning.qsxt.utils.course.model.Resource2;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * @moudle 课件xml生成工具类
 */
public class CourseXmlWriter {
	private Document document;

	public Document buildDocument(Document document, Course course) {
		this.document = document;
		Element root = document.createElement("Course");
		// The double is written in Java's text form, e.g. 2 becomes 2.0.
		root.setAttribute("Version", course.version + "");
		CourseFileSystem fileSystem = course.fileSystem;
		if (fileSystem != null)
			root.appendChild(buildFileSystem(fileSystem));
		root.appendChild(buildResource(course));

		document.appendChild(root);
		return document;
	}

	private Element buildFileSystem(CourseDirectory d) {
		Element fileSystem = document.createElement("FileSystem");
		CourseDirectory[] dirs = d.subDirs;
		// Only the root's child Dirs and Files are written, not the root's own id or name.
		if (dirs != null)
			fileSystem.appendChild(buildDirs(dirs));
		CourseFile[] files = d.files;
		if (files != null)
			fileSystem.appendChild(buildFiles(files));
		return fileSystem;
	}

	private Element buildDirs(CourseDirectory[] dirs) {
		Element eDirs = document.createElement("Dirs");
		for (CourseDirectory dir : dirs) {
			Element eDir = document.createElement("Dir");
			// Nested Dirs elements repeat this structure for each level of the tree.
			eDir.setAttribute("Id", dir.id);
			eDir.setAttribute("Name", dir.name);
			CourseDirectory[] subDirs = dir.subDirs;
			if (subDirs != null)
				eDir.appendChild(buildDirs(subDirs));
			CourseFile[] files = dir.files;
			if (files != null)
				eDir.appendChild(buildFiles(files));
			eDirs.appendChild(eDir);
		}
		return eDirs;
	}

	private Element buildFiles(CourseFile[] files) {
		Element eFiles = document.createElement("Files");
		for (CourseFile file : files) {
			Element eFile = document.createElement("File");
			// Id carries downloadKey; size, fileName and path are not written.
			eFile.setAttribute("Id", file.downloadKey);
			eFile.setAttribute("Name", file.name);
			eFile.setAttribute("Offset", file.offset + "");
			eFile.setAttribute("Length", file.length + "");
			eFiles.appendChild(eFile);
		}
		return eFiles;
	}

	private Element buildResource(Resource2 resource) {
		Element r = document.createElement("Resource");
		if (resource.title != null) {
			Element title = document.createElement("Title");
			title.setTextContent(resource.title);
			r.appendChild(title);
		}
		if (resource.id != null) {
			Element id = document.createElement("Id");
			id.setTextContent(resource.id);
			r.appendChild(id);
		}
		if (resource.resourceType != null) {
			Element resourceType = document.createElement("Type");
			resourceType.setTextContent(resource.resourceType);
			r.appendChild(resourceType);
		}
		Map<String, String> propertyBag = resource.propertyBag;
		if (propertyBag != null) {
			for (String param : propertyBag.keySet()) {
				// Each property becomes an element named by its key. A key that is not a valid XML
				// name makes createElement throw a DOMException, which saveCourseXml returns as
				// false.
				Element paramElement = document.createElement(param);
				paramElement.setTextContent(String.valueOf(resource
						.getParam(param)));
				r.appendChild(paramElement);
			}
		}
		// The element appears only when content is set, but its text comes from contentBackup.
		if (resource.content != null) {
			Element content = document.createElement("Content");
			content.setTextContent(resource.contentBackup);
			r.appendChild(content);
		}
		// -1 means no sequence, so the element is skipped.
		if (resource.sequence != -1) {
			Element sequence = document.createElement("Sequence");
			sequence.setTextContent(resource.sequence + "");
			r.appendChild(sequence);
		}
		if (resource.referenceIds != null) {
			Element contains = document.createElement("Contains");
			for (String ref : resource.referenceIds) {
				Element referenceItem = document.createElement("ReferenceId");
				referenceItem.setTextContent(ref);
				contains.appendChild(referenceItem);
			}
			r.appendChild(contains);
		}
		if (resource.referencePath != null) {
			Element rp = document.createElement("ReferencePath");
			rp.setTextContent(resource.referencePath + "");
			r.appendChild(rp);
		}
		// Child resources are written recursively, in array order, inside one Resources element.
		if (resource.resources != null) {
			Element sequence = document.createElement("Resources");
			for (Resource2 resource2 : resource.resources) {
				sequence.appendChild(buildResource(resource2));
			}
			r.appendChild(sequence);
		}

		return r;
	}
}
