/*
 * Reads, writes and packs course description files on local storage. The load methods read a
 * 4-byte little-endian length N followed by N bytes. Those bytes are first treated as a JSON index
 * of packed files, from which the Course.xml entry is read out of the data area that follows. If
 * that fails, they are parsed as Course XML directly. createCourseXml serializes a Course through
 * Builder into an XML file. updateMsf prepends the length header and pads to a fixed 4 MiB region,
 * and updateCourseXml copies a temporary file over a destination. The file methods catch every
 * exception and report failure as false, null or a log line, and the XML loaders delete their
 * source file when parsing fails.
 */
package elearning.qsxt.utils.localserver.msf.config;

import elearning.common.utils.util.IoUtil;
import elearning.qsxt.utils.localserver.msf.builder.Builder;
import elearning.qsxt.utils.localserver.msf.parser.GeneralParserV2;
import com.obrario.libcommon.utils.LogUtil;

import io.vov.vitamio.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * <b>Course管理器</b><br>
 */
public class CourseManager {

    private static final String TAG = "CourseManager";

    /**
     * 生成课程文件的字节长度
     */
    public static final int COURSE_SIZE = 1024 * 1024 * 4;

    /**
     * Course文件不读取整个文件，而是直接读取最前面的4字节表示这个Course.xml文件的长度
     */
    public static final int CHECKIN_INFO_SIZE = 4;

    //文件长度信息所占的字节数
    public static final int FILE_LENGTH_INFO_SIZE = 8;

    public static boolean createCourseXml(Course course, String targetFilePath) {
        try {
            // An existing file is deleted before anything is built, so if building or transforming
            // fails afterwards the old content is already gone and false is returned.
            File legacyFile = new File(targetFilePath);
            if (legacyFile.exists()) {
                legacyFile.delete();
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document xmlCourse = db.newDocument();
            // The Document returned by buildCourse replaces the empty one, so what gets written is
            // whatever the builder hands back.
            xmlCourse = new Builder().buildCourse(xmlCourse, course);
            TransformerFactory tf = TransformerFactory.newInstance();
            // A Transformer created without a stylesheet is an identity transform, copying the DOM
            // to the writer unchanged.
            Transformer t = tf.newTransformer();
            DOMSource source = new DOMSource(xmlCourse);
            PrintWriter pw = new PrintWriter(new FileOutputStream(legacyFile));
            try {
                StreamResult result = new StreamResult(pw);
                t.transform(source, result);
            } finally {
                pw.close();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static void updateMsf(String absolutePath, String fId) {
        File course = new File(absolutePath);
        File msfFile = new File(fId);
        try {
            FileInputStream fis = new FileInputStream(msfFile);
            // For a file stream available() gives the bytes left to read, here the whole file
            // size; a source over COURSE_SIZE (4194304 bytes) hits the throw below, which the
            // catch turns into a silent no-op that leaves both files untouched.
            int realXmlSize = fis.available();
            if (realXmlSize > COURSE_SIZE) {
                fis.close();
                throw new Exception();
            }
            // For a 1000-byte source the header is E8 03 00 00, followed by the 1000 bytes and
            // 4193304 zero bytes of padding, so the written region is always 4 + 4194304 bytes
            // long.
            byte[] totalLengthByteArray = int2byteArray(realXmlSize);
            byte[] realByteArray = new byte[realXmlSize];
            byte[] surplusByteArray = new byte[COURSE_SIZE - realXmlSize];
            fis.read(realByteArray);
            fis.close();

            if (!course.exists()) {
                course.createNewFile();
            }
            // Mode rw writes from offset 0 over the existing bytes; anything in the file past the
            // written 4 + 4194304 bytes keeps its old content.
            RandomAccessFile courseDest = new RandomAccessFile(course, "rw");
            try {
                courseDest.write(totalLengthByteArray);
                courseDest.write(realByteArray);
                courseDest.write(surplusByteArray);
            } finally {
                courseDest.close();
            }
            // The source is deleted only after all three writes and the close succeeded; an
            // exception before this keeps it.
            msfFile.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updateCourseXml(String dest, String tempCourse) {
        FileInputStream fis = null;
        RandomAccessFile raf = null;
        try {
            File course = new File(dest);
            File msfFile = new File(tempCourse);
            fis = new FileInputStream(msfFile);
            int sourceLength = fis.available();
            byte[] sourceByteArray = new byte[sourceLength];
            fis.read(sourceByteArray);

            if (!course.exists()) {
                // Missing parent folders are created so that a brand-new destination path can be
                // written.
                File parentFile = course.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                course.createNewFile();
            }
            raf = new RandomAccessFile(course, "rw");
            raf.write(sourceByteArray);
            // The temporary file is removed only when the copy succeeded; on failure it stays, the
            // error is logged, and both streams are still closed in finally.
            msfFile.delete();
        } catch (Exception ex) {
            LogUtil.e(TAG, "updateCourseXml", ex);
        } finally {
            IOUtils.closeSilently(fis);
            IOUtils.closeSilently(raf);
        }
    }

    public static Course loadCourse(String courseXmlPath) {
        FileInputStream fis = null;
        LogUtil.e(TAG, "loadCourse---1  courseXmlPath = " + courseXmlPath);
        try {
            fis = new FileInputStream(courseXmlPath);
            LogUtil.e(TAG, "loadCourse---2");
            // The whole file is read into memory and handed to the byte-array overload; an I/O
            // error here returns null without deleting anything.
            byte[] courseByteArray = new byte[fis.available()];
            LogUtil.e(TAG, "loadCourse---3");
            fis.read(courseByteArray);
            LogUtil.e(TAG, "loadCourse---4");
            return CourseManager.loadCourse(courseXmlPath, courseByteArray);
        } catch (Exception ex) {
            return null;
        } finally {
            IoUtil.close(fis);
        }
    }

    public static Course loadCourse(String courseXmlPath, byte[] courseXmlByteArray) {
        InputStream is = null;
        LogUtil.e(TAG, "loadCourse---5");
        try {
            is = new ByteArrayInputStream(courseXmlByteArray);
            LogUtil.e(TAG, "loadCourse---6");
            GeneralParserV2 generalParserV2 = new GeneralParserV2();
            // Any parse failure deletes the file at courseXmlPath before returning null, so the
            // next load finds no file there.
            return generalParserV2.buildCourse(is);
        } catch (Exception e) {
            File courseXmlFile = new File(courseXmlPath);
            courseXmlFile.delete();
            return null;
        } finally {
            IoUtil.close(is);
        }
    }

    /**
     * 从本地文件载入course
     */
    public static Course load(String srcFilePath) {
        // Example: header bytes 10 00 00 00 give N = 16, which is accepted only if at least 16
        // bytes follow the header.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcFilePath);
            byte[] simpleCourseByteArray = new byte[CourseManager.CHECKIN_INFO_SIZE];
            fis.read(simpleCourseByteArray);
            int realXmlSize = byteArray2int(simpleCourseByteArray);
            long remaining = new File(srcFilePath).length() - CourseManager.CHECKIN_INFO_SIZE;
            // A negative N (high bit set in the last header byte) or one reaching past the end of
            // the file is rejected before any buffer of that size is allocated.
            if (realXmlSize < 0 || realXmlSize > remaining) {
                fis.close();
                return null;
            }
            byte[] courseByteArray = new byte[realXmlSize];
            fis.read(courseByteArray);
            fis.close();
            // If the bytes are not a JSON index with a usable Course.xml entry, loadCourseXml
            // parses them as XML; when that also fails it deletes srcFilePath, the whole source
            // file.
            Course load = loadMsf(srcFilePath, courseByteArray);
            if (load == null) {
                load = loadCourseXml(srcFilePath, courseByteArray);
            }
            return load;
        } catch (Exception ex) {
            return null;
        } finally {
            IoUtil.close(fis);
        }
    }

    /**
     * 从本地文件载入course
     */
    private static Course loadMsf(String srcFilePath, byte[] courseByteArray) {
        Course tempCourse = null;
        try {
            String courseXmlString = "";
            // This equals the header value N from load, so the data area starts after the header,
            // the index and FILE_LENGTH_INFO_SIZE bytes.
            int realXmlSize = courseByteArray.length;
            courseXmlString = new String(courseByteArray);
            FileSystem fileSystem = new FileSystem();
            List<FSFile> fsFiles = new ArrayList<FSFile>();
            JSONArray jsonArray = new JSONArray(courseXmlString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                FSFile fsFile = new FSFile();
                // length and offset are hexadecimal strings: an entry
                // {"length":"1f4","offset":"1a"} gives length 500 and offset 26.
                fsFile.length = Integer.valueOf(temp.getString("length"), 16);
                fsFile.offset = Long.valueOf(temp.getString("offset"), 16);
                // Absolute position = offset + 4-byte header + N-byte index + 8 bytes; with N =
                // 200 and offset 26 the entry starts at byte 238.
                fsFile.index = fsFile.offset + CHECKIN_INFO_SIZE + realXmlSize + FILE_LENGTH_INFO_SIZE;
                fsFile.path = temp.getString("path");
                fsFile.name = fsFile.path;
                fsFiles.add(fsFile);
            }
            fileSystem.files = fsFiles.toArray(new FSFile[fsFiles.size()]);
            FSFile findFileByPath = fileSystem.findFileByPath("Course.xml");
            long srcFileLength = new File(srcFilePath).length();
            // Rejects an entry that would read outside the file; the last test subtracts instead
            // of adding index and length, so it cannot overflow a long.
            if (findFileByPath.length < 0 || findFileByPath.index < 0
                    || findFileByPath.index > srcFileLength
                    || findFileByPath.length > srcFileLength - findFileByPath.index) {
                return null;
            }
            FileInputStream fis = new FileInputStream(srcFilePath);
            byte[] realCourseByteArray;
            try {
                fis.skip(findFileByPath.index);
                realCourseByteArray = new byte[(int) findFileByPath.length];
                fis.read(realCourseByteArray);
            } finally {
                fis.close();
            }
            ByteArrayInputStream bai = new ByteArrayInputStream(realCourseByteArray);
            Resource resource = ResourceFactory.loadResource(bai);
            bai.close();
            tempCourse = new Course(resource);
            // Only the msf path sets version 1.0 and attaches the parsed index as fileSystem;
            // loadCourseXml leaves both unset.
            tempCourse.version = 1.0;
            tempCourse.fileSystem = fileSystem;
            tempCourse.absolutePath = srcFilePath;
        } catch (Exception ex) {
            // Any exception, including index bytes that are not a JSON array, returns null so that
            // load falls back to XML parsing.
            return null;
        }
        return tempCourse;
    }

    /**
     * 从本地文件载入course
     */
    public static Course loadCourseXml(String srcFilePath, byte[] courseByteArray) {
        Course tempCourse = null;
        try {
            // On a parse failure srcFilePath itself is deleted; when called from load, that is the
            // whole package file.
            InputStream is = new ByteArrayInputStream(courseByteArray);
            GeneralParserV2 generalParserV2 = new GeneralParserV2();
            tempCourse = generalParserV2.buildCourse(is);
            is.close();
            tempCourse.absolutePath = srcFilePath;
        } catch (Exception ex) {
            File courseXmlFile = new File(srcFilePath);
            courseXmlFile.delete();
            return null;
        }
        return tempCourse;
    }

    /**
     * 将字节数组转换为int（低位在前）
     */
    private static int byteArray2int(byte[] b) {
        // Little-endian: b[0] is the lowest byte, and masking with 0xff stops negative bytes from
        // sign-extending. E8 03 00 00 gives 1000. The array must hold at least 4 bytes.
        return (b[3] & 0xff) << 24 | (b[2] & 0xff) << 16 | (b[1] & 0xff) << 8 | (b[0] & 0xff) << 0;
    }

    /**
     * 将int转换为字节数组（低位在前）
     */
    private static byte[] int2byteArray(int a) {
        byte[] result = new byte[4];
        // Inverse of byteArray2int, lowest byte first: 1000 becomes E8 03 00 00. Each shifted
        // value is masked, so negative numbers round-trip exactly too.
        result[0] = (byte) (a & 0xff);
        result[1] = (byte) (a >> 8 & 0xff);
        result[2] = (byte) (a >> 16 & 0xff);
        result[3] = (byte) (a >> 24 & 0xff);
        return result;
    }
}
