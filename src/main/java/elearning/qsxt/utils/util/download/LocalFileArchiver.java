/*
 * Keeps, per directory path, a snapshot mapping the name of each entry directly inside that
 * directory to its length at scan time. Callers use it to look up how much of a file is already on
 * disk. getInstance builds one archiver per path and scans once on creation, and later calls reuse
 * it. generalArchiver rescans, and destory drops the cached archiver so the next getInstance scans
 * again.
 */
package elearning.qsxt.utils.util.download;

import java.io.File;
import java.util.HashMap;

/**
 * 文件存档信息，以此来判断本地缓存是否存在
 */
public class LocalFileArchiver {

    private static HashMap<String, LocalFileArchiver> intanceMap = new HashMap<String, LocalFileArchiver>();

    public static LocalFileArchiver getInstance(String path) {
        LocalFileArchiver instance = intanceMap.get(path);
        if (instance == null) {
            instance = new LocalFileArchiver(path);
            intanceMap.put(path, instance);
        }
        return instance;
    }

    /**
     * 销毁本地路径的存档记录
     *
     * @param path
     */
    public static void destory(String path) {
        intanceMap.remove(path);
    }

    private HashMap<String, Archive> archiveMap = null;

    private String path = null;

    private LocalFileArchiver(String path) {
        this.path = path;
        generalArchiver();
    }

    /**
     * Builds a new map instead of clearing the old one. A null path, or a path that is not an
     * existing directory, leaves the map empty.
     */
    public LocalFileArchiver generalArchiver() {
        archiveMap = new HashMap<String, Archive>();
        if (path != null) {
            File folderFile = new File(path);
            if (folderFile.exists() && folderFile.isDirectory()) {
                File[] files = folderFile.listFiles();
                for (File file : files) {
                    archiveMap.put(file.getName(), new Archive(file));
                }
            }
        }
        return this;
    }

    public long getFileLength(File file) {
        // The lookup uses the name only, so a File from any folder with a matching name gets the
        // stored length. A result of 0 means the name was not found when the folder was scanned.
        Archive archive = archiveMap.get(file.getName());
        if (archive == null) {
            return 0;
        } else {
            return archive.length;
        }
    }


    class Archive {
        File file;
        long length;

        public Archive(File file) {
            this.file = file;
            // The length is read once here, so a file that grows later keeps its old value until
            // generalArchiver runs again.
            length = file.length();
        }
    }
}
