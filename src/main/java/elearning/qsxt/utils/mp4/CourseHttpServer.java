/*
 * Serves course files to local clients from a loopback HTTP server on the given port. serve sends
 * each request one of two ways. An .mp4 URI whose current-node folder is not a non-empty directory
 * goes to Mp4LocalServer. Anything else goes to serveFile, which resolves a CourseFile, applies
 * any Range header, reads the chosen byte span into memory and answers 200 or 206 with range
 * headers. Parsed Course objects are kept in courseCache by course directory: getCourse loads on a
 * miss, loadCourse refreshes an entry and removeCourse drops it. File lookup depends on AppState's
 * current course, node id and download key.
 */
package elearning.qsxt.utils.mp4;

import android.text.TextUtils;

import com.obrario.libcommon.utils.LogUtil;

import elearning.qsxt.common.AppState;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.file.FileUtil2;
import elearning.qsxt.utils.httpserver.BaseHttpServer;
import elearning.qsxt.utils.localserver.msf.MIME;
import elearning.qsxt.utils.proxy.http.HttpResponse;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.Course;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.course.model.CourseFileIo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CourseHttpServer extends BaseHttpServer {
	private static final String TAG = "a";
	public final HashMap<String, Course> courseCache = new HashMap<>();

	public CourseHttpServer(int port) {
		super(port);
	}

	/**
	 * True only for URIs ending in ".mp4" when the current course folder plus node id is not a
	 * non-empty directory; a current course must be set for such URIs.
	 */
	private boolean isLockedVideo(String uriStr) {
		if (uriStr != null && uriStr.endsWith(".mp4") && !FileUtil2.isNonEmptyDir(AppState.getCurrentCourse().getAbsoluteFloder(), AppState.getCurNodeId())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 組織成員有檔案路徑、長度
	 */
	private CourseFile buildFileRecord(String uriStr) {
		// Both paths are made canonical so ".." segments are resolved first; the trailing
		// separator keeps a sibling such as cacheRoot + "2" from passing the prefix test.
		File file = new File(uriStr);
		CourseFile cf = null;
		try {
			// 只取快取目錄裡的檔案
			if (!file.getCanonicalPath().startsWith(new File(CacheManager.cacheRoot).getCanonicalPath() + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		// Returns null for a path outside the cache root, on IOException, or for a missing file;
		// offset and size are zero, so reads start at byte 0.
		if (file.exists()) {
			cf = new CourseFile();
			cf.path = uriStr;
			cf.fileName = uriStr;
			cf.length = file.length();
			cf.offset = 0;
			cf.size = 0;
		}
		return cf;
	}
	
	public Course getCourse(String courseDir) {
		if (courseCache.containsKey(courseDir)) {
			return courseCache.get(courseDir);
		} else {
			return loadCourse(courseDir);
		}
	}
	
	/**
	 * Reads courseDir + "/Course.xml"; a parsed course is cached before its resource tree is
	 * resolved, while a failed read evicts any stale entry and returns null.
	 */
	public Course loadCourse(String courseDir) {
		String configUrl = courseDir + "/Course.xml";
		Course c = CourseFileIo.readCourse(configUrl);
		if (null != c) {
			courseCache.put(courseDir, c);
			c.setLocalDataFromResource(CacheManager.resolveResourceTree(c, c, courseDir));
		} else {
			courseCache.remove(courseDir);
		}
		return c;
	}

	public CourseFile findCourseFile(String uri) {
		CourseFile file = null;
		// For courseware URIs, everything up to and including "<courseFolder>/<nodeId>/" is
		// stripped and the rest is looked up in the course file system, e.g. ".../c/5/img/a.png"
		// with folder ".../c" and node 5 gives "img/a.png".
		if (uri.contains("courseware")) {
			Course course = AppState.getCurrentCourse();
			if (course != null) {
				String destPath = course.getAbsoluteFloder() + "/" + AppState.getCurNodeId() + "/";
				int destPathStartPos = uri.indexOf(destPath);
				String clearName = uri.substring(0, destPathStartPos + destPath.length());
				file = course.fileSystem.findFile(uri.replace(clearName, ""));
				if (file != null && !TextUtils.isEmpty(file.path)) {
					// The first directory after "<id>_<teachplanCourseId>/" is swapped for the
					// download key (lazy regex up to the next slash), e.g. "12_34/old/v.mp4"
					// becomes "12_34/KEY/v.mp4".
					String resIdPathRegular = course.id + "_" + course.teachplanCourseId + "/";
					String resSaveDirRegular = resIdPathRegular + ".+?/";
					String newSaveDirAbsPath = resIdPathRegular + AppState.getDownloadKey() + "/";
					file.path = file.path.replaceFirst(resSaveDirRegular, newSaveDirAbsPath);
				}
			}
			if (file == null) {
				file = buildFileRecord(uri);
			}
			if (file != null) {
				file.size = 0;
			}
		} else {
			file = buildFileRecord(uri);
		}
		return file;
	}

	public String getServerUrl() {
		return "http://127.0.0.1:" + port;
	}
	
	public void removeCourse(String courseRoot) {
		courseCache.remove(courseRoot);
	}

	/**
	 * Any exception from either branch is logged, and the method then returns null.
	 */
	@Override
	public HttpResponse serve(String uri, HttpMethod method, Map<String, String> headerParams,
      Map<String, String> urlParams, Map<String, String> bodyParams, HttpSession session,
      OutputStream output, Socket socket) {
		HttpResponse response = null;
		LogUtil.e("serve", method + " '" + getServerUrl() + uri + "' ");
		try{
			if (isLockedVideo(uri)) {
				response = new Mp4LocalServer().respond(uri, headerParams, output, socket);
			} else {
				response = serveFile(uri, headerParams);
			}
		} catch(Exception ex) {
			LogUtil.e("msf server", "serve", ex);
		}
		return response;
	}
	
	private HttpResponse serveFile(String uri, Map<String, String> headers) throws IOException {
		if (uri.contains("/favicon.ico")) {
			return new HttpResponse(HttpResponse.Status.OK, "image/png", "");
		}
		
		CourseFile file = findCourseFile(uri);
		if (file == null) {
			CrashLogger.reportError(new Exception(String.format(Locale.getDefault(), "File not found in Course.xml : %s, configUrl :%s", uri, AppState.getCurrentCourse() == null ? "Course = null" : AppState.getCurrentCourse().configUrl)));
			return new HttpResponse(HttpResponse.Status.NOT_FOUND, "text/plain", "File not found");
		}
		
		long offset = 0;
		long length = 0;
		long limit = file.length - 1;
		// "bytes=100-" is completed to "100-<length-1>"; "bytes=100-199" gives offset 100 and
		// limit 199; without the header the whole file 0..length-1 is used.
		if (headers.containsKey("range")) {
			String range = headers.get("range");
			range = range.replace("bytes=", "");
			
			if (range.endsWith("-")) {
				range = range + limit;
			}
			String[] split = range.split("-");
			offset = Integer.parseInt(split[0]);
			limit = Integer.parseInt(split[1]);
		}
		
		// Requests over 20M are cut to 5M, but not past the end of the file
		if (!headers.containsKey("getType")
				&& ((limit - offset) > (20 * 1024 * 1024))) {
			// A getType header skips this cap; e.g. offset 0 on a 30 MB file gives limit 5242880,
			// so 5242881 bytes.
			limit = Math.min(file.length - 1, offset + 5 * 1024 * 1024);
		}
		
		// Both ends are inclusive, hence the +1.
		length = (limit - offset) + 1;
		
		long fileOffset = 0;
		// file.size is used as a base offset only when no current course is set.
		if (AppState.getCurrentCourse() == null) {
			fileOffset = file.size;
		}

		//通过skip移动指针到offset
		byte[] buff = new byte[(int) length];
		FileInputStream fin = new FileInputStream(file.path);
		fin.skip(fileOffset + offset);
		fin.read(buff);
		fin.close();
		
		ByteArrayInputStream inputStream = new ByteArrayInputStream(buff);

		HttpResponse res;
		String extName = MIME.getMimeTypeByPath(uri);
		// 206 is used whenever the span does not start at 0 or is shorter than the file.
		if (offset != 0 || length < file.length) {
			res = new HttpResponse(HttpResponse.Status.PARTIAL_CONTENT, extName, inputStream);
		} else {
			res = new HttpResponse(HttpResponse.Status.OK, extName, inputStream);
		}
		LogUtil.e(TAG, "Content-Length:" + buff.length);
		res.addHeader("Content-Length", "" + buff.length);
		// A limit of 0 is reported as the file's last byte in the range headers.
		LogUtil.e(TAG, "Content-Range:bytes " + offset + "-" + (limit == 0 ? (file.length - 1) : limit) + "/" + file.length);
		res.addHeader("Content-Range", "bytes " + offset + "-" + (limit == 0 ? (file.length - 1) : limit) + "/" + file.length);
		res.addHeader("range", "bytes=" + offset + "-" + (limit == 0 ? "" : limit));
		res.addHeader("Accept-Ranges", "bytes");

		return res;
	}

}
