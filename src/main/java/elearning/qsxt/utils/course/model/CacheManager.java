/*
 * Static helper that owns one local CourseHttpServer, plus the timer thread that feeds it
 * connections, and turns course XML fetched through that server into Resource2 trees with resolved
 * paths. init() must run first: it creates or resets the server and schedules a loop that calls
 * acceptConnection until the server stops, and release() stops both and clears the static fields.
 * toCachePath, deleteResource, toRelativePath, findEntry and findFileEntry return an empty string,
 * do nothing, return the input or return null when no server exists, but importFile and
 * openRemoteStream use it directly. loadCourseFile parses a resource XML through the server, then
 * resolveResourceTree rewrites paths against a base directory and inlines referenced XML files by
 * calling loadCourseFile again.
 */
package elearning.qsxt.utils.course.model;

import android.os.Environment;
import android.text.TextUtils;

import com.obrario.libcommon.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import elearning.qsxt.utils.httpserver.BaseHttpServer;
import elearning.qsxt.utils.mp4.CourseHttpServer;
import elearning.qsxt.utils.offline.parser.ResourceXmlParser;

public class CacheManager {
    // 挂载本地缓存
    public static CourseHttpServer cache;

    /**
     * One timer, kept across init calls; it runs the accept loop and is cancelled and cleared by
     * release().
     */
    private static Timer timer;
    /**
     * Every directory constant below is a plain string concatenation fixed at class load; logDir
     * alone ends with a slash, so callers append file names differently.
     */
    public static final String appDir = Environment.getExternalStorageDirectory() + "/QingShu";
    public static final String cacheDir = Environment.getExternalStorageDirectory() + "/QingShuCache";

    public static final String crashDir = cacheDir + "/QingShuCrash";
    public static final String logDir = cacheDir + "/QingShuLog/";

    public static final String cacheRoot = cacheDir;

    public static final String downloadDir = cacheDir + "/download";

    public static final String resourceCacheDir = cacheDir + "/QingShuResourceCache";

    public static final String appDownloadDir = appDir + "/download";

    private static final String encryptDir = downloadDir + "/encrypt";

    private static final String videoDir = encryptDir + "/video";

    public static final String uploadCacheDir = appDir + "/uploadCache";

    public static final String imageCacheDir = cacheDir + "/imageCache";

    /**
     * Moves the packed file into the course's absolute folder, then has the server load the course
     * from that folder; cache is used without a null check, so init() must have run.
     */
    public static synchronized Course importFile(Course entry, String jbqfilePath) {
        String unpacking = entry.getAbsoluteFloder();
        FileUtil.move(jbqfilePath, unpacking);
        return cache.loadCourse(unpacking);
    }

    /**
     * The first call creates the server; later calls keep it and only empty its course cache. Each
     * call schedules one more accept task, and a Timer runs its tasks one at a time on one thread,
     * so a task from a repeated init starts only after the previous loop returns.
     */
    public static void init() {
        if (cache == null) {
            cache = new CourseHttpServer(1024);
        }
        else {
            cache.courseCache.clear();
        }

        if (timer == null) {
            timer = new Timer();
        }
        // 后台循环处理请求，直到服务停止
        timer.schedule(new TimerTask() {
            // release() clears the static field while this loop runs; the loop keeps its own server
            private final CourseHttpServer server = cache;

            @Override
            public void run() {
                // The loop has no other exit, so the timer thread stays busy until stop() is
                // called on this server, which release() does.
                while (!server.isStopped()) {
                    try {
                        server.acceptConnection();
                    }
                    catch (IOException ioe) {
                        // The counter is updated under the server's lock and capped at 0xffff so
                        // repeated accept failures stop incrementing it.
                        synchronized (server) {
                            if (server.errorCount < 0xffff) {
                                server.errorCount++;
                            }
                        }
                        ioe.printStackTrace();
                    }
                }
            }
        }, 0);

    }

    /**
     * Strips any server URL prefix and leading slashes, then prepends the URL with exactly one
     * slash; for server URL S, "S//a/b.xml" becomes "a/b.xml" and then "S/a/b.xml". With no server
     * it returns an empty string.
     */
    public static String toCachePath(String url) {
        if (CacheManager.cache == null)
            return "";
        url = url.replaceAll(cache.getServerUrl(), "");

        while (url.startsWith("/")) {
            url = url.substring(1);
        }

        return cache.getServerUrl() + "/" + url;
    }

    public static boolean isCourseware(String filePath) {
        return filePath == null ? false : filePath.contains("courseware");
    }

    /**
     * Strips the server URL so only the path is requested, then issues a GET with the header
     * getType=All through the server's own request method and returns the response body stream.
     */
    public static InputStream openRemoteStream(String url) {
        url = url.replace(CacheManager.cache.getServerUrl(), "");

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("getType", "All");

        return CacheManager.cache.request(url, BaseHttpServer.HttpMethod.GET, headers, null, null, null, null, null)
                .getInputStream();
    }

    /**
     * Returns null on any exception, including a failed request or a path with no parent directory
     * (getParentFile is null). Relative paths inside the XML are resolved against the file's
     * parent directory.
     */
    public static Resource2 loadCourseFile(String url) {
        File file = new File(url);

        try {
            InputStream stream = openRemoteStream(file.getPath());
            Resource2 resource;
            try {
                resource = parseResourceXml(stream);
            }
            finally {
                // parseResourceXml swallows parse errors, so the stream is closed here whether or
                // not parsing succeeded.
                if (stream != null) {
                    stream.close();
                }
            }
            resource = resolveResources(resource, file.getParentFile().getPath());
            return resource;

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Synchronized on the class like importFile and findEntry; with no server there is nothing to
     * remove.
     */
    public static synchronized void deleteResource(String categoryId) {
        if (cache == null)
        {
            return;
        }
        
        cache.removeCourse(categoryId);
    }

    public static String toRelativePath(String path) {
        if (cache == null) {
            return path;
        }
        return path.replaceAll(cache.getServerUrl(), "");
    }

    public static synchronized Course findEntry(String categoryId) {
        if (cache == null) {
            return null;
        }
        return CacheManager.cache.getCourse(categoryId);
    }

    /**
     * Returns null for any failure, including a null stream or malformed XML, so callers must
     * handle a null tree.
     */
    public static Resource2 parseResourceXml(InputStream stream) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
            return new ResourceXmlParser().parseResource(document.getDocumentElement());
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Null server or empty path gives null; otherwise the server URL is removed so the server
     * looks the file up by its relative path.
     */
    public static CourseFile findFileEntry(String filePath) {
        if (cache == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        filePath = filePath.replace(cache.getServerUrl(), "");

        return cache.findCourseFile(filePath);
    }

    /**
     * Rewrites the tree in place and returns the node to keep in the parent's array, which may be
     * a freshly loaded tree or null.
     */
    public static Resource2 resolveResourceTree(Course entry, Resource2 resource, String basePath) {
        if (resource == null) {
            return null;
        }

        // For a Course node the CoverImage param becomes basePath/cover, inserting the resource id
        // unless the base contains "courseware" or the id is already present; base "/c/x", id
        // "r1", cover "img.png" gives "/c/x/r1/img.png".
        if (resource.resourceType != null && resource.resourceType.equals("Course")) {
            String cover = resource.getParam("CoverImage");
            if (cover != null) {
                resource.putParam("CoverImage", basePath + "/" + (basePath.contains("courseware") ? cover : (cover.startsWith(resource.id) || basePath.endsWith(resource.id) ? cover : resource.id + "/" + cover)));
            }
        }
        
        // Three cases: no reference path means resolve content and recurse into children; a
        // reference not ending in "resentation.xml" replaces the node with the loaded file; a
        // presentation reference only has its path resolved.
        if (resource.referencePath == null) {
            resource.content = resolveRelativePath(basePath, resource.content);
            
            if (resource.resources != null) {
                for (int i = 0; i < resource.resources.length; i++) {
                    Resource2 r = resource.resources[i];

                    // An unnamed Presentation or Content child of a Toc takes the Toc's id.
                    if ("Toc".equals(resource.resourceType) && r.id == null && r.resourceType != null && (r.resourceType.equals("Presentation") || r.resourceType.equals("Content"))) {
                        r.id = resource.id;
                    }

                    // Children lacking both an id and a Category get a 1-based positional id; the
                    // third child of "ch1" becomes "ch1_3". With no parent id the parent's
                    // Category param is used, and a missing Category gives "null_3".
                    if (TextUtils.isEmpty(r.id) && TextUtils.isEmpty(r.getParam(Resource2.RESOURCE_CATEGORY_CATEGORY))) {
                        if (resource.id == null) {
                            r.id = resource.getParam(Resource2.RESOURCE_CATEGORY_CATEGORY) + "_" + (i + 1);
                        }
                        else {
                            r.id = resource.id + "_" + (i + 1);
                        }
                    }

                    String subBasePath = basePath + "";
                    // Only when an entry is passed are non-Toc children of a Toc resolved under
                    // basePath/parentId; resolveResources passes null, so files loaded through
                    // loadCourseFile never take this branch.
                    if (entry != null && ("Toc".equals(resource.resourceType)) && (!"Toc".equals(r.resourceType))) {
                        subBasePath = basePath + "/" + resource.id;
                    }
                    resource.resources[i] = resolveResourceTree(entry, r, subBasePath);

                }

            }
        }
        else if (!resource.referencePath.endsWith("resentation.xml")) {

            // Needs a running server, since loadCourseFile fetches through it; the loaded tree is
            // itself resolved against its own directory.
            return loadCourseFile(resolveRelativePath(basePath, resource.referencePath));
        }
        else {
            resource.referencePath = resolveRelativePath(basePath, resource.referencePath);
        }

        return resource;

    }

    private static Resource2 resolveResources(Resource2 resource, String basePath) {
        return resolveResourceTree(null, resource, basePath);
    }

    private static String resolveRelativePath(String basePath, String relativePath) {
        if (relativePath == null || relativePath.equals("")) {
            return null;
        }

        if (relativePath.startsWith("file://")) {
            return relativePath.replace("file://", "");
        }

        // A path that already starts with the base is cut back to the remainder; with base "/a/b",
        // "/a/b/c.xml" becomes "/c.xml" and the join below gives "/a/b/c.xml".
        if (relativePath.startsWith(basePath)) {
            relativePath = relativePath.replace(basePath, "");
        }

        // Each leading "../" moves the base up one directory; base "/a/b" with "../c/d.xml" ends
        // as "/a/c/d.xml".
        while (relativePath.startsWith("../")) {
            relativePath = relativePath.substring(3);
            basePath = new File(basePath).getParentFile().getPath();
        }

        while (relativePath.startsWith("./")) {
            relativePath = relativePath.substring(2);
        }

        // Adds a separator only when neither side supplies one.
        return (basePath.endsWith("/") || relativePath.startsWith("/")) ? basePath + relativePath : basePath + "/" + relativePath;
    }

    /**
     * Stops the server so the running accept loop sees isStopped and returns; a later init()
     * builds a new server because cache is null again.
     */
    public static synchronized void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (cache != null) {
            cache.stop();
            cache = null;
        }
    }

}
