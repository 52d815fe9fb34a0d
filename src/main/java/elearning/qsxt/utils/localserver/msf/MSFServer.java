/*
 * Runs a local HTTP server that feeds course media to players from MSF packages, unpacked course
 * folders or loose files on external storage. serve sends .ts and .txt paths to HlsManager, .mp4
 * files whose data is not yet local to Mp4Manager, and everything else to localResp. localResp
 * resolves the path through initFSFile, which loads a Course per package or folder and caches it
 * in map, then reads the requested bytes at the entry's position in its backing file. Range
 * requests are honored, but spans over MAX_LENGTH are cut to MAX_SIZE_STREAM_RETURN bytes unless
 * the request has a getType header.
 */
package elearning.qsxt.utils.localserver.msf;

import android.os.Environment;

import elearning.qsxt.common.App;
import elearning.qsxt.utils.localserver.NanoHTTPD;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.CourseManager;
import elearning.qsxt.utils.localserver.msf.config.ExternalStorage;
import elearning.qsxt.utils.localserver.msf.config.FSDir;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.FileSystem;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import com.obrario.libcommon.utils.LogUtil;
import elearning.qsxt.utils.util.unmsf.UnmsfUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地服务类
 *
 */
public class MSFServer extends NanoHTTPD {

    /**
     * Spans longer than this (20 MiB) are shortened in localResp to MAX_SIZE_STREAM_RETURN (5
     * MiB), unless the request carries getType.
     */
    public static final int MAX_LENGTH = 20971520; // 20 * 1024 * 1024;
    public static final int MAX_SIZE_STREAM_RETURN = 5242880; // 5 * 1024 * 1024;
    private static final String TAG = MSFServer.class.getSimpleName();
    /**
     * Course cache keyed by the package path or course folder passed to initCourseToMap; a failed
     * load removes the key so a later request tries again.
     */
    public HashMap<String, Course> map = new HashMap<>();

    public MSFServer(int port) {
        super(port);
    }

    public String getHost() {
        // Clients on the same device reach the server through the loopback address.
        return "http://127.0.0.1:" + myPort;
    }

    public Course getCourseFromMap(String uri) {
        // With no flag, uri is treated as an MSF package.
        return getCourseFromMap(uri, true);
    }

    /**
     * @param uri
     * @param isMsf
     * @return
     */
    public Course getCourseFromMap(String uri, boolean isMsf) {
        Course course = null;
        // Only a cache miss triggers loading; a cached Course is returned even if its files
        // changed on disk since.
        if (map.containsKey(uri))
            course = map.get(uri);
        else {
            course = initCourseToMap(uri, isMsf);
        }
        return course;
    }

    /**
     * 将课程加入map
     *
     * @param uri
     * @return
     */
    public Course initCourseToMap(String uri) {
        Course course = null;
        Resource resource = null;
        course = CourseManager.load(uri);
        if (course != null) {
            // The Course enters the map before ResourceFactory builds its file tree from the
            // package index and setLocalDataFromResource attaches it.
            course.isMsf = true;
            course.initSymbol();
            map.put(uri, course);
            // 通过msf文件初始化文件树
            resource = ResourceFactory.initPath(course, uri);
            course.setLocalDataFromResource(resource);
        } else {
            map.remove(uri);
        }
        return course;
    }

    public Course initCourseToMap(String uri, boolean isMsf) {
        Course course = null;
        Resource resource = null;
        if (isMsf) {
            course = initCourseToMap(uri);
        } else {
            // A non-MSF course is an unpacked folder described by its Course.xml.
            course = CourseManager.loadCourse(uri + "/Course.xml");
            LogUtil.e(TAG, "initCourseToMap---1");
            if (course != null) {
                LogUtil.e(TAG, "initCourseToMap---2");
                course.isMsf = false;
                map.put(uri, course);
                LogUtil.e(TAG, "initCourseToMap---3 course = " + course.toString());
                // 通过课程目录初始化文件树
                resource = ResourceFactory.initPath(course, course, uri);
                LogUtil.e(TAG, "initCourseToMap---4 initRes = " + resource.toString());
                course.setLocalDataFromResource(resource);
                LogUtil.e(TAG, "initCourseToMap---5 course = " + course.toString());
            } else {
                LogUtil.e(TAG, "initCourseToMap---6");
                map.remove(uri);
            }
        }

        return course;
    }

    /**
     * 课程从map中移除
     *
     * @param uri
     */
    public void removeCourseFromMap(String uri) {
        map.remove(uri);
    }

    //编码
    public static String encode(String uri) {
        // Only runs of CJK ideographs in U+4E00..U+9FA5 are percent-encoded, with the platform
        // default charset, so slashes, dots and ASCII names stay as they are; a path ending in
        // /课程.mp4 keeps its slash and extension.
        String regexp = "[\u4e00-\u9fa5]+";
        Pattern p = Pattern.compile(regexp);
        Matcher m = p.matcher(uri);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, URLEncoder.encode(m.group(0)));
        }
        m.appendTail(sb);
        return sb.toString();

    }

    /**
     * 初始化fsFile
     *
     * @param uri
     * @return
     */
    public FSFile initFSFile(String uri) {
        FSFile fsFile = null;
        Course course = null;
        FSDir fileSystem = null;
        String baseUrl = "";
        //MSF资源
        if (uri.contains(".msf")) {
            // baseUrl ends right after the first .msf, so /sd/c.msf/v/a.mp4 gives package
            // /sd/c.msf and, at the lookup below, entry path v/a.mp4.
            baseUrl = uri.substring(0, uri.indexOf(".msf") + ".msf".length());
            course = getCourseFromMap(baseUrl);
        }
        //课件资源
        else if (uri.contains("courseware")) {
            Course currentCourse = App.getCurrentCourse();
            if (currentCourse != null) {
                // Courseware lives under the current course folder plus the current node id.
                // baseUrl is then widened to everything in uri up to the end of that folder, so
                // the remainder is the path inside the course tree.
                baseUrl = currentCourse.getAbsoluteFloder() + "/" + App.getCurNodeId() + "/";
                baseUrl = uri.substring(0, uri.indexOf(baseUrl) + baseUrl.length());
                fileSystem = currentCourse.fileSystem;
                fsFile = fileSystem.findFileByPath(uri.replace(baseUrl, ""));
                if (fsFile != null) {
                    // The entry is read as a separate file named by its id in that node folder.
                    fsFile.absolutePath = currentCourse.getAbsoluteFloder() + "/" + App.getCurNodeId() + "/" + fsFile.id;
                }
            }
            if (fsFile == null) {
                fsFile = newFsFile(uri);
            }

            // Courseware files are read from byte 0, whatever position the tree entry held.
            if (fsFile != null) {
                fsFile.index = 0;
            }

            return fsFile;
        }
        // This is reached for MSF paths and for paths that match neither branch; for the latter,
        // course stays null and only the raw-path fallback applies.
        fileSystem = course == null ? null : course.fileSystem;
        if (fileSystem != null) {
            fsFile = fileSystem.findFileByPath(uri.replace(baseUrl + "/", ""));
            if (fsFile != null) {
                // For MSF entries the backing file is the package itself, and the entry's index
                // gives the position inside it.
                fsFile.absolutePath = course.absolutePath;
            }
        }
        if (fsFile == null) {
            // A path not found in any tree is served only if it names an existing file under
            // storage.
            fsFile = newFsFile(uri);
        }
        return fsFile;
    }

    private FSFile newFsFile(String uri) {
        File file = new File(uri);
        FSFile fsFile = null;
        // A plain file is served whole, with no offset into a container.
        if (file.exists() && isOnStorage(file)) {
            fsFile = new FSFile();
            fsFile.absolutePath = uri;
            fsFile.path = uri;
            fsFile.length = file.length();
            fsFile.offset = 0;
            fsFile.index = 0;
        }
        return fsFile;
    }

    /**
     * 课程只放在存储卡上（课程扫描的各个挂载目录），其它位置（如应用私有目录）的文件不返回
     */
    private boolean isOnStorage(File file) {
        try {
            // Canonical paths resolve .. segments and symbolic links before the prefix test.
            String path = file.getCanonicalPath();
            List<File> roots = new ArrayList<>(ExternalStorage.getInstance(App.getApplicationContext()).getMounts());
            // The primary external storage directory is checked as well as the mounts
            // ExternalStorage reports.
            roots.add(Environment.getExternalStorageDirectory());
            for (File root : roots) {
                // Because the separator is appended, a file must lie below a root; the root itself
                // does not match, nor does a sibling whose name merely starts with the root's
                // name.
                if (path.startsWith(root.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A path that cannot be resolved counts as being off storage.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> header,
                          Map<String, String> parms, Map<String, String> files, CookieHandler cookies,
                          OutputStream outputStream, Socket socket) {
        Response rsp = null;
        String msg = method + " '" + getHost() + uri + "' ";
        LogUtil.e("serve", msg);
        try {
            // .ts and .txt requests skip the course lookup and go through HlsManager's download
            // cache.
            if (uri != null && (uri.endsWith(".ts") || uri.endsWith(".txt"))) {
                rsp = new HlsManager().resp(uri);
            } else {
                LogUtil.e(TAG, "uri:" + uri);
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    LogUtil.e(TAG, entry.getKey() + ":" + entry.getValue());
                }

                //处理未加载的结尾为mp4的请求
                //其它请求从本地返回
                if (isUnloadMp4(uri)) {
                    rsp = new Mp4Manager().resp(uri, header, cookies, outputStream, socket);
                } else {
                    rsp = localResp(uri, header);
                }

            }

        } catch (Exception e) {
            // Any exception is logged, and serve then returns null instead of a response.
            LogUtil.e("msf server", "serve", e);
        }

        return rsp;
    }

    private boolean isUnloadMp4(String uri) {
        // Only .mp4 paths outside an MSF package qualify.
        if (uri != null && !uri.contains(".msf/") && uri.endsWith(".mp4")) {
            //课程列表
            Course course = App.getCurrentCourse();
            // With no current course, or with an MSF course, the course tree decides: an entry
            // whose offset is -1 counts as unloaded. With no course, fileSystem stays null and the
            // result is false.
            if (course == null || course.isMsf) {
                //是msf
                FileSystem fileSystem = null;
                boolean isUnload = false;
                fileSystem = course == null ? null : course.fileSystem;
                if (fileSystem != null) {
                    // Removing the scheme from the base URL leaves the slash-led form that request
                    // paths arrive in, so what remains is the path in the tree.
                    uri = uri.replace(course.baseUrl.replace("https:/", "").replace("http:/", "") + "/", "");
                    FSFile fsFile = fileSystem.findFileByPath(uri);
                    if (fsFile != null && fsFile.offset == -1) {
                        isUnload = true;
                    }

                }

                return isUnload;
            } else {
                //如果某一个课题件已经下载了就不需要提前加载
                if (UnmsfUtil.isUnmsfDownload(course.getAbsoluteFloder(), App.getCurNodeId())) {
                    return false;
                } else {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 根据uri返回响应
     *
     * @param uri
     * @return
     */
    private Response localRespCourseWare(String uri, Map<String, String> header) throws FileNotFoundException, IOException {
        // Serves a byte range of the file at path uri with the same range parsing and cap as
        // localResp, but without a course tree. The buffer holds end - start bytes, and a 206 is
        // chosen only when start is nonzero.
        File file = new File(uri);
        long allLength = file.length();
        long contentLength = allLength - 1;
        FileInputStream fis = new FileInputStream(uri);
        long start = 0;
        long end = contentLength;

        if (header.containsKey("range")) {//有range属性是分段下载
            String range = header.get("range");
            range = range.replace("bytes=", "");
            if (range.endsWith("-")) {
                // An open range such as bytes=100- is closed at the last byte, so for a 1000-byte
                // file it becomes 100-999.
                range = range + contentLength;
            }
            String[] strs = range.split("-");
            start = (Integer.parseInt(strs[0]));
            end = Integer.parseInt(strs[1]);
        }

        /*
         * 1、start != end(边播边缓冲,数据要分包返回)
         * 2、如果video/audio被拖动，tag会重新请求数据，如果start位置数据还未缓存，等待
         * 分段数据流(request的range响应) 返回 1、request的range属性为start-;传0-5242880
         * 2、request的range属性为start-end;传start-end
         */
        if (!header.containsKey("getType")) {
            if (end - start > MAX_LENGTH) {// 如果大于20兆
                end = start + MAX_SIZE_STREAM_RETURN;
                end = (end > contentLength) ? contentLength : end;
            }
        }
        int len = (int) (end - start);

        //从index读取
        byte[] tempBytes = new byte[len];
        // 读出文件的内容
        fis.skip(start);
        fis.read(tempBytes);

        fis.close();
        ByteArrayInputStream bis = new ByteArrayInputStream(tempBytes);

        String mimType = MIME.getMimeTypeByPath(uri);

        Response res = null;
        if (start != 0) {
            res = new Response(Response.Status.PARTIAL_CONTENT, mimType, bis);
        } else {
            res = new Response(Response.Status.OK, mimType, bis);
        }
        LogUtil.e(TAG, "Content-Length:" + tempBytes.length);
        res.addHeader("Content-Length", "" + tempBytes.length);
        LogUtil.e(TAG, "Content-Range:bytes " + start + "-" + (end == 0 ? contentLength : end) + "/" + allLength);
        res.addHeader("Content-Range", "bytes " + start + "-" + (end == 0 ? contentLength : end) + "/" + allLength);
        res.addHeader("range", "bytes=" + start + "-" + (end == 0 ? "" : end));

        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }

    /**
     * 根据uri返回响应
     *
     * @param uri
     * @return
     */
    protected Response localResp(String uri, Map<String, String> header) throws FileNotFoundException, IOException {
        FSFile fsFile = initFSFile(uri);
        if (fsFile == null) {
            // A path that initFSFile cannot resolve gets a 404 with an empty body.
            return new Response(Response.Status.NOT_FOUND, MIME.getMimeTypeByPath(uri), "");
        }
        long allLength = fsFile.length;
        // contentLength is the index of the last byte, not a count: 999 for a 1000-byte file.
        long contentLength = allLength - 1;
        long start = 0;
        long end = contentLength;

        if (header.containsKey("range")) {//有range属性是分段下载
            String range = header.get("range");
            range = range.replace("bytes=", "");
            if (range.endsWith("-")) {
                // An open range is closed at the last byte, so bytes=100- on a 1000-byte entry
                // becomes 100-999.
                range = range + contentLength;
            }
            String[] strs = range.split("-");
            start = (Integer.parseInt(strs[0]));
            // start and end are inclusive byte positions within the entry.
            end = Integer.parseInt(strs[1]);
        }

        /*
         * 1、start != end(边播边缓冲,数据要分包返回)
         * 2、如果video/audio被拖动，tag会重新请求数据，如果start位置数据还未缓存，等待
         * 分段数据流(request的range响应) 返回 1、request的range属性为start-;传0-5242880
         * 2、request的range属性为start-end;传start-end
         */
        if (!header.containsKey("getType")) {
            // Without getType, a span wider than 20 MiB is cut to start plus 5 MiB and clamped to
            // the last byte. Start 0 in a 100 MiB file gives end 5242880, so 5242881 bytes are
            // sent.
            if (end - start > MAX_LENGTH) {// 如果大于20兆
                end = start + MAX_SIZE_STREAM_RETURN;
                end = (end > contentLength) ? contentLength : end;
            }
        }
        // One is added because both ends are inclusive, so 100-999 yields 900 bytes.
        int len = (int) (end - start + 1);

        //需要加上文件索引
        byte[] tempBytes = new byte[len];

        // 读出文件的内容，MSF文件需要加上文件的偏移
        long index = 0;
        // Unpacked courses read the file from its start. Otherwise index is where the entry's data
        // begins in its backing file: its package position for MSF entries, and 0 for standalone
        // files.
        if (App.getCurrentCourse() != null && !App.getCurrentCourse().isMsf) {
            index = 0;

        } else {
            index = fsFile.index;
        }
        FileInputStream fis = new FileInputStream(fsFile.absolutePath);
        // Skipping index + start lands on the requested byte of this entry rather than of the
        // whole package.
        fis.skip(index + start);

        fis.read(tempBytes);
        fis.close();
        ByteArrayInputStream bis = new ByteArrayInputStream(tempBytes);

        String mimType = MIME.getMimeTypeByPath(uri);

        Response res = null;
        // A 206 is sent whenever the body is not the whole entry, whether it starts late or ends
        // early, as with the 5 MiB cap.
        if (start != 0 || end < contentLength) {
            res = new Response(Response.Status.PARTIAL_CONTENT, mimType, bis);
        } else {
            res = new Response(Response.Status.OK, mimType, bis);
        }
        LogUtil.e(TAG, "Content-Length:" + tempBytes.length);
        res.addHeader("Content-Length", "" + tempBytes.length);
        LogUtil.e(TAG, "Content-Range:bytes " + start + "-" + (end == 0 ? contentLength : end) + "/" + fsFile.length);
        // When end is 0, the range end shown falls back to the last byte.
        res.addHeader("Content-Range", "bytes " + start + "-" + (end == 0 ? contentLength : end) + "/" + fsFile.length);
        res.addHeader("range", "bytes=" + start + "-" + (end == 0 ? "" : end));

        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }

}
