/*
 * Finds storage roots and scans them for course content. The roots come from three sources: vold
 * block-device lines in /proc/mounts, dev_mount entries in /system/etc/vold.fstab, and
 * StorageManager.getVolumePaths called by reflection. addToMounts drops nonexistent, empty and
 * duplicate roots. When no root is left, the primary external storage directory is used.
 * getPathsMap walks the roots with a depth limit and groups found paths under KEY_COURSEWARE
 * (folders holding Course.xml) and KEY_MSF (.msf files). Both results are cached in the single
 * shared instance until notifyMountChanged clears them. savePath and getPath keep a last-used path
 * per key in UserReqCache under the TAG group.
 */
package elearning.qsxt.utils.localserver.msf.config;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import elearning.common.utils.cache.UserReqCache;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

/**
 * 查找外置存储上的课程文件路径<br>
 */
public class ExternalStorage {

    public static final String KEY_COURSEWARE = "courseware";

    public static final String KEY_MSF_ELEARNING = "MSF_ELEARNING";

    public static final String KEY_MSF = "MSF";

    private static final String TAG = "ExternalStorage";

    /**
     * 暂时用单例模式写
     */
    private static ExternalStorage externalStorage;

    private Context context;

    /**
     * Scan results: KEY_COURSEWARE maps to folders holding a Course.xml, and KEY_MSF to full paths
     * of .msf files.
     */
    private HashMap<String, List<String>> pathsMap = new HashMap<String, List<String>>();

    /**
     * Distinct storage roots, filled lazily by getMounts and cleared by notifyMountChanged.
     */
    private List<File> mounts = new ArrayList<File>();

    /**
     * True once getPathsMap has scanned; while it stays true the cached pathsMap is returned
     * without touching storage.
     */
    private boolean flag = false;

    private ExternalStorage(Context context) {
        this.context = context;
    }

    public static ExternalStorage getInstance(Context context) {
        // Lazy singleton: the context given on the first call is kept, and later calls ignore
        // their argument.
        if (externalStorage == null) {
            externalStorage = new ExternalStorage(context);
        }
        return externalStorage;
    }

    /**
     * 唯一用来回收全局单例变量的方法，如无必要，不会调用
     */
    public void destory() {
        // Only drops the static reference, so the next getInstance builds a fresh instance with
        // empty caches.
        externalStorage = null;
    }

    /**
     * 检测到插拔的时候调用这个方法
     */
    public void notifyMountChanged() {
        // Clearing all three makes the next getPathsMap rebuild the roots and rescan them.
        pathsMap.clear();
        mounts.clear();
        flag = false;
    }

    /**
     * 获取缓存中保存的路径
     */
    public Map<String, ?> getCachePathsMap() {
        return UserReqCache.getAll(ExternalStorage.TAG);
    }

    /**
     * 首次调用时扫描存储卡，返回课程存放的位置
     */
    public HashMap<String, List<String>> getPathsMap() {
        if (!flag) {
            // getMounts() runs before mounts.size() is read, so the array is sized from the filled
            // list. A depth of 2 reaches files one and two levels below each root; courseware
            // folders are searched to any depth.
            File[] paths = getMounts().toArray(new File[mounts.size()]);
            filterPaths(paths, 2);
            flag = true;
            for (String key : pathsMap.keySet()) {
                List<String> list = pathsMap.get(key);
                if (list != null) {
                    for (String string : list) {
                        Log.e(key, string);
                    }
                }
            }
        }
        return pathsMap;
    }

    /**
     * 获取在系统里存储卡的文件路径
     *
     * @return
     */
    public List<File> getMounts() {
        // The list is rebuilt only when empty, so results persist until notifyMountChanged. The
        // three sources are merged in this order, each entry passing through addToMounts.
        if (mounts.size() == 0) {
            addToMounts(readMountsFile());
            addToMounts(readVoldFile());
            addToMounts(readSystemMethod(context));
            if (mounts.size() == 0) {
                // This fallback is added without the existence, size and duplicate checks that
                // addToMounts applies.
                mounts.add(Environment.getExternalStorageDirectory());
            }
        }
        return this.mounts;
    }

    /**
     * 保存上次使用的外置存储路径
     *
     * @param key
     * @param path
     */
    public void savePath(String key, String path) {
        UserReqCache.put(ExternalStorage.TAG, key, path);
    }

    /**
     * 获取上次使用的外置存储路径
     *
     * @param key
     */
    public String getPath(String key) {
        return UserReqCache.get(ExternalStorage.TAG, key, "");
    }

    private void filterPaths(File[] paths, int deep) {
        // listFiles() gives null for unreadable folders, so a null array is ignored here rather
        // than by the caller.
        if (paths == null) {
            return;
        }
        if (paths.length == 0) {
            return;
        }
        if (deep < 0) {
            return;
        }
        for (File file : paths) {
            // Entries named tencent, in any letter case, are skipped together with everything
            // below them.
            if (file.getName().toLowerCase(Locale.ENGLISH).equals("tencent")) {
                continue;
            }
            if (file.isFile()) {
                String path = file.getPath();
                String name = file.getName();
                // A Course.xml on a path containing courseware records its parent folder, not the
                // file; other files count only when the name ends in .msf.
                if (path.contains(KEY_COURSEWARE) && (path.endsWith("Course.xml"))) {
                    addToMap(KEY_COURSEWARE, file.getParent());
                } else if (name.endsWith(".msf")) {
                    addToMap(KEY_MSF, file.getPath());
                }
            } else {
                File[] folders = file.listFiles();
                // Folders on a courseware path keep the same depth, so their whole subtree is
                // searched; other folders use up one level.
                if (file.getPath().contains(KEY_COURSEWARE)) {
                    filterPaths(folders, deep);
                }
                else {
                    filterPaths(folders, deep - 1);
                }
            }
        }
    }

    private void addToMap(String key, String path) {
        List<String> temp = pathsMap.get(key);
        if (temp == null) {
            temp = new ArrayList<String>();
            pathsMap.put(key, temp);
        }
        // Paths are appended without a duplicate check.
        temp.add(path);
    }

    private void addToMounts(List<String> addMounts) {
        for (String string : addMounts) {
            File sourceFile = new File(string);
            if (mounts.contains(string)) {
                continue;
            }
            // Nonexistent entries, plain files and volumes reporting zero total space are dropped.
            if (!sourceFile.exists() || !sourceFile.isDirectory() || sourceFile.getTotalSpace() == 0) {
                continue;
            }
            boolean isContains = false;
            // Comparing canonical files catches the same directory reached through a symlink or
            // another mount name; a failure to resolve is logged and counts as no match.
            for (File mount : mounts) {
                try {
                    if (mount.getCanonicalFile().equals(sourceFile.getCanonicalFile())) {
                        isContains = true;
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (isContains) {
                continue;
            }
            Log.e("mount", string);
            mounts.add(sourceFile);
        }
    }

    /**
     * 获取系统存储卡的路径
     *
     * @return 系统存储卡路径
     */
    private List<String> readMountsFile() {
        /**
         * /mnt/sdcard/external_sd     /mnt/sdcard/external_sd = sdcard
         */
        List<String> mounts = new ArrayList<String>();
        Scanner scanner = null;
        try {
            File mountsFile = new File("/proc/mounts");
            scanner = new Scanner(mountsFile);
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                // A /proc/mounts line lists device, mount point, type and options, so
                // "/dev/block/vold/179:1 /mnt/sdcard vfat rw" yields /mnt/sdcard.
                if (line.startsWith("/dev/block/vold/")) {
                    String[] lines = line.split(" ");
                    String mount = lines[1];
                    mounts.add(mount);
                }
            }
        } catch (Exception ex) {
            // A read failure keeps the entries collected so far.
            ex.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return mounts;
    }

    /**
     * 从vold.fstab中读取存储卡挂载目录
     *
     * @return
     */
    private List<String> readVoldFile() {
        /**
         * dev_mount external /mnt/sdcard/external_sd :
         * /mnt/sdcard/external_sd:/dev/block/mmcblk1p1
         */
        List<String> mounts = new ArrayList<String>();
        Scanner scanner = null;
        try {
            File voldFile = new File("/system/etc/vold.fstab");
            scanner = new Scanner(voldFile);
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                if (line.startsWith("dev_mount")) {
                    // The third space-separated field is the mount point, cut at its first colon,
                    // so "/mnt/sdcard:/dev/block/mmcblk0p1" yields /mnt/sdcard.
                    String rawPath = line.split(" ")[2];
                    if (rawPath.contains(":")) {
                        int indexColon = rawPath.indexOf(":");
                        rawPath = rawPath.substring(0, indexColon);
                    }
                    mounts.add(rawPath);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return mounts;
    }

    /**
     * 通过反射调用StorageManager.getVolumePaths获取存储卡路径
     *
     * @param context
     * @return
     */
    private List<String> readSystemMethod(Context context) {
        List<String> mountsList = new ArrayList<String>();
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePathMethod;
            // The method is looked up by reflection; if it is missing, throws or returns null, the
            // catch returns the list still empty.
            getVolumePathMethod = storageManager.getClass().getMethod("getVolumePaths");
            String[] invokePaths = (String[]) getVolumePathMethod.invoke(storageManager);
            for (String path : invokePaths) {
                mountsList.add(path);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mountsList;
    }
}
