/*
 * Locates, loads and rewrites course resources that a local MSF HTTP server serves, and fixes the
 * storage folders they live in under external storage. The static server and timer are shared
 * state: runMsfServer, usually reached through initialize, must run before any method that
 * dereferences server. Reading goes loadResource(path) → loadFile (served by the server) → DOM
 * parse → GeneralParser → initPath, which turns relative content and reference paths into absolute
 * ones and may load further XML. Writing methods lock on the class, change a course's files or
 * Course.xml, then re-register the course through createMsf or copyConfigFile.
 */
package elearning.qsxt.utils.localserver.msf.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obrario.libcommon.utils.FileUtil;
import elearning.qsxt.utils.localserver.NanoHTTPD;
import elearning.qsxt.utils.localserver.msf.MSFServer;
import elearning.qsxt.utils.localserver.msf.parser.GeneralParser;
import com.obrario.libcommon.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class ResourceFactory {
	private static final String TAG = "ResourceFactory";
	/**
	 * Null until runMsfServer and again after destory; getLocalHost and getHost return "" while it
	 * is null, but most other methods require it to be set.
	 */
	public static MSFServer server;
	/**
	 * Reused across runMsfServer calls; destory cancels and clears it because a cancelled Timer
	 * cannot schedule again.
	 */
	private static Timer timer;
	/** 加密视频文件夹名 */
	public static final String ENCRYPT_VIDEO_FOLDER_NAME = "video_encrypted";

	// 根目录
	public static final String BASE_PERSISTENT_PATH_ON_SDCARD_ROOT = Environment
			.getExternalStorageDirectory() + "/QingShu";
	public static final String BASE_PATH_ON_SDCARD_ROOT = Environment
			.getExternalStorageDirectory() + "/QingShuCache";

	public static final String CONFIG_FOLDER_NAME_CRASH = Environment
			.getExternalStorageDirectory()+"/QingShuCrash";

	public static final String BASE_PATH_ON_SDCARD_DEGREE = BASE_PATH_ON_SDCARD_ROOT;
	public static final String BASE_PATH_ON_SDCARD_PEIXUN = BASE_PATH_ON_SDCARD_ROOT
			+ "/peixun";
	public static final String BASE_PATH_ON_SDCARD_QSDX = BASE_PATH_ON_SDCARD_ROOT
			+ "/qsdx";
	public static final String BASE_PATH_ON_SDCARD_PEIXUN_VIDEO = BASE_PATH_ON_SDCARD_PEIXUN
			+ "/video";
	public static final String BASE_PATH_ON_SDCARD_PEIXUN_HLS = BASE_PATH_ON_SDCARD_PEIXUN
			+ "/hls";
	public static final String BASE_PATH_ON_SDCARD_PEIXUN_ENCRYPT_VIDEO = BASE_PATH_ON_SDCARD_PEIXUN
			+ "/" + ENCRYPT_VIDEO_FOLDER_NAME;

	public static final String BASE_PATH_ON_SDCARD_PEIXUN_MATERIAL = BASE_PATH_ON_SDCARD_PEIXUN
			+ "/material";
	public static final String BASE_PATH_ON_SDCARD_QSDX_MATERIAL = BASE_PATH_ON_SDCARD_QSDX
			+ "/material";

	public static final String BASE_PATH_ON_SDCARD_DOWNLOAD = BASE_PERSISTENT_PATH_ON_SDCARD_ROOT
			+ "/download";
	public static final String BASE_PATH_ON_SDCARD_DOWNLOAD_VIDEO = BASE_PATH_ON_SDCARD_DOWNLOAD
			+ "/video";

	/**
	 * Set true by initialize only when ExternalStorage reports at least one path, so loaders keep
	 * retrying initialize while storage is empty.
	 */
	private static boolean sInitialized = false;

	/**
	 * 判断是否是msf中的路径
	 *
	 * @param url
	 * @return
	 */
	public static boolean isMSFResource(String url) {
		// Substring match anywhere in the URL, so "/sd/courseware/a.mp4" counts as an MSF
		// resource.
		return url != null
				&& (url.contains(".msf") || url.contains("courseware"));
	}

	public static String getLocalHost() {
		return (server == null) ? "" : server.getHost();
	}

	/**
	 * Removes every occurrence of the host, strips leading slashes, then prefixes the host once:
	 * with host H, both "H//a/b.xml" and "/a/b.xml" give "H/a/b.xml".
	 */
	public static String getHost(String url) {
		if (server == null) {
			return "";
		}

		url = url.replaceAll(server.getHost(), "");
		while (url.startsWith("/")) {
			url = url.substring(1);
		}

		return server.getHost() + "/" + url;
	}

	public static String replaceHost(String absolutePath) {
		if (server != null) {
			return absolutePath.replaceAll(server.getHost(), "");
		} else {
			return absolutePath;
		}
	}

	/**
	 * 创建msf课件
	 *
	 * @param course
	 * @return
	 */
	public static synchronized Course createMsf(Course course,
			String courseXmlPath) {
		// Non-MSF courses keep loose files, so only the XML is moved into the course folder
		// instead of being packed.
		if (!course.isMsf) {
			return copyConfigFile(course, courseXmlPath);
		} else {
			// Default archive path is built from title and id, e.g. title "Math", id "7" gives
			// ".../QingShuCache/Math_7.msf".
			if (course.absolutePath == null) {
				course.absolutePath = BASE_PATH_ON_SDCARD_DEGREE + "/"
						+ course.title + "_" + course.id + ".msf";
			}
			CourseManager.updateMsf(course.absolutePath, courseXmlPath);

			// The server re-reads the archive and returns a fresh Course, which replaces the
			// caller's object in the return value.
			course = server.initCourseToMap(course.absolutePath);
		}
		return course;
	}

	public static synchronized Course copyConfigFile(Course course,
			String courseXmlPath) {
		String floder = course.getAbsoluteFloder();

		FileUtil.move(courseXmlPath, floder);
		return server.initCourseToMap(floder, false);
	}

	public static synchronized Course translateOldCourseFileSystemToNewCourseFileSystem(
			Course course, String courseXmlPath) {
		try {
			FileInputStream fileInputStream = new FileInputStream(courseXmlPath);

			byte[] buffer = new byte[fileInputStream.available()];
			fileInputStream.read(buffer);
			fileInputStream.close();

			// Re-parses the old XML against the archive path, writes a regenerated Course.xml over
			// the same file, and only then repacks; on any exception the unchanged input course is
			// returned.
			Course course2 = CourseManager.loadCourseXml(course.absolutePath, buffer);

			boolean createCourseXml = CourseManager.createCourseXml(course2,
					courseXmlPath);
			if (createCourseXml) {
				course = createMsf(course2, courseXmlPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return course;
	}

	/**
	 * Each file name must equal the id of an FSFile in course.fileSystem, since that entry is
	 * looked up to record where the bytes landed.
	 */
	public static synchronized Course addFilesToMsf(Course course, File[] files) {
		try {
			for (File file : files) {
				String referenceId = file.getName();

				RandomAccessFile raf = new RandomAccessFile(
						course.absolutePath, "rw");
				// Length before writing marks where the appended file starts; each file is
				// appended at the archive's current end.
				long msfLen = raf.length();
				raf.seek(msfLen);

				// 写入文件
				FileInputStream fileInputStream = new FileInputStream(file);
				int length;
				byte[] buffer = new byte[65536];
				while ((length = fileInputStream.read(buffer)) > 0) {
					raf.write(buffer, 0, length);
				}
				fileInputStream.close();
				raf.close();

				// 更新文件索引
				FSFile fsFile = course.fileSystem.findFileById(referenceId);
				// Offset is derived from the pre-append length, e.g. msfLen 5000000 gives offset
				// 5000000 − 4 − 4194304 = 805996, while index keeps the raw 5000000.
				fsFile.offset = msfLen - 4L - 4194304L;
				fsFile.index = msfLen;
			}

			// After every file is appended, the updated index is written to a cache Course.xml and
			// repacked; the course passed in is returned, not the one createMsf builds.
			String outputPath = course.getCachePath() + "/Course.xml";
			boolean createCourseXml = CourseManager.createCourseXml(course,
					outputPath);
			if (createCourseXml) {
				createMsf(course, outputPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return course;
	}

	/**
	 * Files go into a subfolder named by nodeId; a null or empty array leaves the disk untouched.
	 */
	public static Course moveFiles(Course course, File[] files, String nodeId) {
		String floder = course.getAbsoluteFloder() + "/" + nodeId;

		if (files != null && files.length > 0) {
			for (File file : files) {
				FileUtil.move(file, floder);
			}
		}

		return course;
	}

	/**
	 * Tries each path registered under "MSF_ELEARNING" in order and returns the first one that
	 * parses, or null if none does.
	 */
	public static Resource loadELearning(Context context) {

		if (!sInitialized) {
			initialize(context);
		}
		HashMap<String, List<String>> map = ExternalStorage.getInstance(
				context).getPathsMap();
		List<String> list = null;
		if (map.containsKey("MSF_ELEARNING")) {
			list = map.get("MSF_ELEARNING");
		}
		if (null != list) {
			Iterator<String> iterator = list.iterator();
			while (iterator.hasNext()) {
				String filePath = iterator.next();
				Resource elearning = ResourceFactory.loadResource(filePath);
				if (null != elearning) {
					return elearning;
				}
			}
		}
		return null;
	}

	/**
	 * 加载课程列表
	 *
	 * @param context
	 * @return
	 */
	public static List<Course> loadCourses(Context context) {
		if (!sInitialized) {
			initialize(context);
		}
		List<Course> list = null;
		HashMap<String, List<String>> map = ExternalStorage.getInstance(
				context).getPathsMap();
		// Returns null, not an empty list, when the key is absent or no registered course is
		// found.
		if (map.containsKey("MSF")) {
			list = new ArrayList<Course>();
			list.addAll(getCoursesByMSF(map.get("MSF")));
			if (list.size() == 0) {
				list = null;
			}
		}
		return list;
	}

	/**
	 * MSF方式获取课程
	 *
	 * @param paths
	 * @return
	 */
	private static List<Course> getCoursesByMSF(List<String> paths) {
		List<Course> list = new ArrayList<Course>();
		Iterator<String> iterator = paths.iterator();

		while (iterator.hasNext()) {
			String filePath = iterator.next();
			// Only courses the server has already put in its map are returned; other paths are
			// skipped silently.
			Course c = server.getCourseFromMap(filePath);
			if (c != null) {
				list.add(c);
			}
		}

		return list;
	}

	/**
	 * The XML is read through the local server, so the path may carry the host prefix; any failure
	 * yields null, and relative paths are resolved against the XML's parent folder.
	 */
	public static Resource loadResource(String xmlFilePath) {
		Resource res;
		File xmlFile = new File(xmlFilePath);
		try {
			InputStream inputStream = loadFile(xmlFile.getPath());
			res = loadResource(inputStream);
			if (inputStream != null) {
				inputStream.close();
			}
			res = initPath(res, xmlFile.getParentFile().getPath());
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}

	public static Resource loadResource(InputStream inputStream) {
		Resource res = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持时保持默认设置
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			GeneralParser parser = new GeneralParser();
			// Parse or build errors are logged and give null.
			res = parser.buildResource(doc.getDocumentElement());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Recursive: resolves this node's paths against xmlFileBasePath, then each child against a
	 * base chosen per child; course is null on the two-argument entry.
	 */
	public static Resource initPath(Course course, Resource res,
			String xmlFileBasePath) {
		if (res == null) {
			return null;
		} else {
			// Cover example: base "/x/y", id "c1", "cover.jpg" becomes "/x/y/c1/cover.jpg"; if the
			// base contains ".msf" or "courseware" it becomes "/x/y/cover.jpg".
			if (res.resourceType != null && res.resourceType.equals("Course") && res.getParam("CoverImage") != null) {//添加课程封面路径(如果CoverImage字段没带课件路径)
				String coverImage = res.getParam("CoverImage");
				LogUtil.e(TAG, "coverImage = " + coverImage);
				if (!xmlFileBasePath.contains(".msf")
						&& !xmlFileBasePath.contains("courseware")
						&& !coverImage.startsWith(res.id)
						&& !xmlFileBasePath.endsWith(res.id)) {
					coverImage = res.id + "/" + coverImage;
					LogUtil.e(TAG, "coverImage = " + coverImage);
				}
				res.putParam("CoverImage", xmlFileBasePath + "/" + coverImage);
				LogUtil.e(TAG, "coverImage = " + xmlFileBasePath + "/" + coverImage);
			}
			// Three cases: inline node (resolve content and children), presentation reference
			// (resolve path only, loaded later), other reference (replaced by the loaded XML).
			if (res.referencePath == null) {

				res.content = getPath(xmlFileBasePath, res.content);

				if (res.resources != null)
					for (int i = 0; i < res.resources.length; i++) {
						Resource r = res.resources[i];

						// Id-less Presentation or Content children of a Toc take the Toc's own id.
						if ("Toc".equals(res.resourceType)) {
							if (r.id == null && r.resourceType != null) {
								if (r.resourceType.equals("Presentation")
										|| r.resourceType.equals("Content")) {
									r.id = res.id;
								}
							}
						}

						// Children with neither id nor Category get positional ids, e.g. the third
						// child of "u1" becomes "u1_3".
						if (TextUtils.isEmpty(r.id)
								&& TextUtils.isEmpty(r.getParam("Category"))) {
							if (res.id == null) {
								r.id = res.getParam("Category") + "_" + (i + 1);
							} else {
								r.id = res.id + "_" + (i + 1);
							}
						}

						// Only logs; it does not affect the path chosen below.
						if (res.id == null) {
							if ((course == null || !course.isMsf) && "Toc".equals(res.resourceType)) {
								if(!"Toc".equals(r.resourceType)){
									LogUtil.e(TAG, ""+res.toString());
								}
							}
						}

						String path;
						// For a non-MSF course, non-Toc children of a Toc live in a subfolder
						// named by the Toc id; nested Toc children stay at the current base.
						if (course != null && !course.isMsf && "Toc".equals(res.resourceType)) {
							if(!"Toc".equals(r.resourceType)){
								path = xmlFileBasePath + "/" + res.id;
							} else {
								path = xmlFileBasePath;
							}
						} else {
							path = xmlFileBasePath;
						}

						r = initPath(course, r, path);
						res.resources[i] = r;
					}
			} else if (res.referencePath.endsWith("resentation.xml")) {
				res.referencePath = getPath(xmlFileBasePath, res.referencePath);
			} else {
				// The referenced file is resolved against its own folder, without the course
				// context.
				res = loadResource(getPath(xmlFileBasePath, res.referencePath));
			}
		}
		return res;
	}

	public static Resource initPath(Resource res, String xmlFileBasePath) {
		return initPath(null, res, xmlFileBasePath);
	}

	protected static String getPath(String basePath, String resPath) {
		String result;
		if (resPath == null || resPath.equals("")) {
			return null;
		} else if (resPath.startsWith("file://")) {
			result = resPath.replace("file://", "");
		} else {
			if (resPath.startsWith(basePath)) {
				resPath = resPath.replace(basePath, "");
			}
			while (resPath.startsWith("../")) {
				resPath = resPath.substring(3);
				basePath = new File(basePath).getParentFile().getPath();
			}
			while (resPath.startsWith("./")) {
				resPath = resPath.substring(2);
			}
			if (!basePath.endsWith("/") && !resPath.startsWith("/")) {
				basePath += "/";
			}
			result = basePath + resPath;
		}
		return result;
	}

	/**
	 * MSF课件初始化
	 *
	 * @param context
	 */
	public static void initialize(Context context) {
		// Reset first, so a call that finds no storage paths leaves the server not started.
		sInitialized = false;
		if (ExternalStorage.getInstance(context).getPathsMap().size() != 0) {
			sInitialized = true;
			runMsfServer();
		}
	}

	public static void runMsfServer() {
		if (server == null) {
			// New servers start at port 1024; an existing server's course map is cleared so
			// courses register again.
			server = new MSFServer(1024);
		} else {
			server.map.clear();
		}
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer thread, retrying start and bumping the port after each
				// IOException; at 65535 it keeps retrying the same port.
				while (!server.isAlive()) {
					try {
						server.start();
					} catch (IOException e) {
						if (server.myPort < 65535) {
							server.myPort++;
						}
						e.printStackTrace();
					}
				}
			}
		}, 0);
	}

	/**
	 * Stops the timer thread and the server; a later runMsfServer creates both again.
	 */
	public static void destory() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	public static FSFile getFSFile(String path) {
		String localhost = path.replace(server.getHost(), "");
		return server.initFSFile(localhost);
	}

	public static InputStream loadFile(String path) {
		NanoHTTPD.Response response;
		// Asks the server directly, without a network round trip; header getType "All" is passed
		// to serve, and the caller must close the returned stream.
		String localhost = path.replace(server.getHost(), "");// 过滤掉服务器地址
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("getType", "All");
		response = server.serve(localhost, NanoHTTPD.Method.GET, headers, null, null, null, null, null);
		return response.getData();
	}

	public static boolean copyFile(String url, String filePath) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		boolean isSuccess = false;
		try {
			inputStream = loadFile(url);

			// Append mode keeps any existing content at filePath; true is returned only after the
			// whole stream has been copied.
			fileOutputStream = new FileOutputStream(new File(filePath), true);

			byte[] buffer = new byte[65536];
			int numread;
			while ((numread = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, numread);
			}
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return isSuccess;
	}

}
