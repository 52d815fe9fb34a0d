/*
 * Writes a Course to an XML file and reads one back. saveCourseXml builds a DOM with
 * CourseXmlWriter and serialises it with a default Transformer. readCourse loads the whole file
 * into memory and hands it to CourseParser. Both report failure through their return value, false
 * or null, instead of throwing.
 */
package elearning.qsxt.utils.course.model;

import com.obrario.libcommon.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import elearning.qsxt.utils.course.xml.CourseXmlWriter;
import elearning.qsxt.utils.offline.parser.CourseParser;

import org.w3c.dom.Document;

public class CourseFileIo {

	public static boolean saveCourseXml(Course course, String filePath) {
		PrintWriter writer = null;
		try {
			File f = new File(filePath);
			// The old file is removed before writing, so a failed write leaves no previous copy
			// behind.
			if (f.exists()) {
				f.delete();
			}
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document document = builder.newDocument();
			document = new CourseXmlWriter().buildDocument(document, course);
			TransformerFactory tfactory = TransformerFactory.newInstance();
			Transformer transformer = tfactory.newTransformer();
			DOMSource source = new DOMSource(document);
			// FileOutputStream throws if the parent directory is missing, and the catch turns that
			// into false.
			writer = new PrintWriter(new FileOutputStream(f));
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * @param xmlPath
	 *            课件xml文件路径
	 * @return 解析失败时为null
	 */
	public static Course readCourse(String xmlPath) {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(xmlPath);
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			return parseCourse(xmlPath, buffer);
		} catch (Exception e) {
		} finally {
			FileUtil.close(stream);
		}
		// Reached when opening or reading the file throws; parse errors return null from
		// parseCourse instead.
		return null;
	}

	// 解析失败时删除该xml文件
	private static Course parseCourse(String xmlPath, byte[] buffer) {
		ByteArrayInputStream stream = null;
		try {
			stream = new ByteArrayInputStream(buffer);
			return new CourseParser().parseCourse(stream);
		} catch (Exception e) {
			// Deleting the unparseable file means the next readCourse finds no file and returns
			// null without parsing again.
			new File(xmlPath).delete();
		} finally {
			FileUtil.close(stream);
		}
		return null;
	}
}
