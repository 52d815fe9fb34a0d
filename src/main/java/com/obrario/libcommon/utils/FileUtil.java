/*
 * Static helpers for files on the device: reading text, unzipping an archive into a directory,
 * copying, moving, renaming and deleting files or whole trees, measuring file sizes and free
 * storage, building paths and picking unused names, and formatting byte counts for display. The
 * only shared state is the seeded Random that generateUniqueFile uses when it searches for a free
 * numbered name. ReadTxtFile and copyFile release their streams through close, and getFileContent
 * reads each child of a directory through ReadTxtFile. Most methods signal failure by returning
 * false, null or an empty string, or by ignoring it; UnZipFolder throws instead.
 */
package com.obrario.libcommon.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Description: 所有文件相关的都集中在这里进行处理
 */
public class FileUtil {
    /**
     * Seeded from uptime when the class loads; only generateUniqueFile reads it, to choose random
     * sequence increments.
     */
    private static Random sRandom = new Random(SystemClock.uptimeMillis());
    /**
     * Extension that generateFilePath appends after the caller's suffix.
     */
    private static final String SUFFIX = ".mp4";
    /**
     * Placed between dirpath and the sequence number in generateUniqueFile candidates.
     */
    private static final String FILENAME_SEQUENCE_SEPARATOR = "-";
     private static final String TAG = "FileUtils";

    /**
     * 读取文本文件
     *
     * @param f
     * @return
     */
    public static String ReadTxtFile(File f) {
        // Lines are appended without separators, so a file holding "a" and "b" on two lines
        // returns "ab".
        StringBuilder retStr = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(f);
            inputStreamReader = new InputStreamReader(fis, "UTF-8");

            br = new BufferedReader(inputStreamReader);
            String readString = "";
            while ((readString = br.readLine()) != null) {
                retStr.append(readString);
            }

        } catch (IOException e) {
        } finally {
            // Any IOException, including a missing file, is swallowed above, so the caller gets
            // what was read before the failure. The streams are closed in reverse order of
            // opening, and close tolerates the nulls left when opening stopped early.
            FileUtil.close(br, inputStreamReader, fis);
        }

        // An empty string can mean a missing file, an unreadable file or an empty file; callers
        // cannot tell these apart.
        return retStr.toString();
    }

    /**
     * 解压文件夹
     *
     * @param srcZipPath
     * @param targetPath
     * @throws Exception
     */
    public static void UnZipFolder(String srcZipPath, String targetPath) throws Exception {
        // Opened before the try, so if opening fails the exception propagates and there is nothing
        // to close.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(srcZipPath));
        ZipEntry zipEntry;
        String szName = "";
        try {
            // The trailing separator makes the prefix check below exact. For example, with base
            // "/data/out/", the path "/data/outX/a" is rejected, whereas the bare prefix
            // "/data/out" would accept it.
            String basePath = new File(targetPath + File.separator).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                File newFile = new File(targetPath + File.separator + szName);
                // Canonicalizing resolves ".." segments, so an entry such as "../x" lands outside
                // basePath. That entry aborts the whole extraction with an IOException, and files
                // already written are left in place.
                if (!newFile.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Zip entry is outside of the target dir: " + szName);
                }
                // A directory entry carries no data; creating the directory is all it needs.
                if (zipEntry.isDirectory()) {
                    newFile.mkdirs();
                    continue;
                }
                // A file entry can arrive without an earlier entry for its directory, so any
                // missing parents are created here.
                if (!newFile.getParentFile().exists()) {
                    newFile.getParentFile().mkdirs();
                }
                // The result is ignored, and FileOutputStream truncates a file that already
                // exists, so existing files are overwritten.
                newFile.createNewFile();
                FileOutputStream out = new FileOutputStream(newFile);
                try {
                    int len;
                    byte[] buffer = new byte[1024];
                    // read returns -1 at the end of the current entry, not the end of the archive,
                    // so this loop copies exactly one entry.
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                } finally {
                    // Only the per-entry output stream is closed here; inZip stays open so the
                    // next entry can be read.
                    out.close();
                }
            }
        } finally {
            inZip.close();
        }
    }


    /**
     * Closes each non-null argument in the order given. An IOException from one is ignored so the
     * rest still close, and a null array does nothing.
     */
    public static void close(Closeable... fileOutputStream) {
        if (fileOutputStream == null) {
            return;
        }
        for (Closeable stream : fileOutputStream) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 文件拷贝
     *
     * @param srcPath
     * @param destPath
     * @return
     */
    public static boolean copyFile(String srcPath, String destPath) {
        return copyFile(new File(srcPath), new File(destPath));
    }

    /**
     * 创建文件（包括父目录 ）
     *
     * @param filePath
     * @return
     */
    public static File createNewFile(String filePath) {
        // If the path already exists, even as a directory, the File is returned untouched.
        // Otherwise missing parents and an empty file are created. The result of createNewFile is
        // ignored, so a non-null return does not prove the file exists. Null comes back only when
        // an exception is thrown.
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 递归删除相关文件
     *
     * @param file
     * @param filterStr
     */
    public static void deleteAllRelatedFiles(File file, String filterStr) {
        // Only direct children whose name contains filterStr are removed, each one recursively.
        // The directory itself and non-matching children stay. An empty filterStr matches every
        // child. listFiles returns null for a non-directory or an unreadable one, which makes the
        // call do nothing.
        File[] files = file.listFiles();

        if (files != null) {
            for (File innerFile : files) {
                if (innerFile.getName().contains(filterStr)) {
                    deleteFileRecursion(innerFile);
                }
            }
        }
    }

    /**
     * 递归删除整个文件夹
     *
     * @param dir
     * @return
     */
    public static boolean deleteDir(File dir) {
        // Works depth-first because File.delete removes only empty directories. It stops at the
        // first child that fails to delete and returns false, leaving the remaining children in
        // place. A plain file skips straight to its own delete.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        return dir.delete();
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // Null, missing paths and directories are ignored, and the result of delete is discarded.
        if ((file != null) && file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * Unlike deleteDir, this keeps going after a failed delete and reports nothing. Each directory
     * is emptied before its own delete is attempted.
     */
    private static void deleteFileRecursion(File file) {
        if (file == null) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFileRecursion(files[i]);
                }
            }
        }

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除多个文件
     *
     * @param files
     */
    public static void deleteFiles(List<String> files) {
        // Null and empty entries are skipped, but the list itself must not be null.
        for (String filePath : files) {
            if ((filePath != null) && (filePath.length() > 0)) {
                deleteFile(new File(filePath));
            }
        }
    }

    /**
     * 删除重命名文件
     *
     * @param file
     */
    public static void deleteRenameFile(File file) {
        // The new name is the absolute path followed by the current millisecond count, in the same
        // directory. If the rename fails, newFile does not exist, deleteFileRecursion finds
        // nothing, and the original file stays.
        File newFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(newFile);
        deleteFileRecursion(newFile);
    }

    /**
     * 文件是否存在.
     *
     * @param path 绝对路径.
     */
    public static boolean fileIsExists(String path) {
        // Unlike isExit, any exception yields false. For example, a null path makes the File
        // constructor throw NullPointerException.
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 格式化字节信息（四舍五入） 单位GB 单位MB 单位KB 单位B
     *
     * @param total
     * @return
     */
    public static String formatSimple(long total) {
        // Zero is shown as "0KB", while other values of 1024 or less are shown in "B".
        if (total == 0) {
            return "0KB";
        }

        String result = "";
        // The thresholds are strict and %.0f rounds half up. So 1024 gives "1024B", 1025 gives
        // "1K" and 1536 gives "2K". Formatting follows the default locale.
        if (total > (1024 * 1024 * 1024)) // B>GB
        {
            result = String.format("%.0f", (total / (1024.0 * 1024 * 1024))) + "G";
        } else if (total > (1024 * 1024)) // B>MB
        {
            result = String.format("%.0f", (total / (1024.0 * 1024))) + "M";
        } else if (total > 1024) // B>KB
        {
            result = String.format("%.0f", (total / (1024.0))) + "K";
        } else {
            result = total + "B";
        }

        return result;
    }

    /**
     * 格式化字节信息（保留两位小数）单位GB 单位MB 单位KB 单位B
     *
     * @param total
     * @return
     */
    public static String formatSize(long total) {
        // Uses the same strict thresholds as formatSimple, with two decimals and two-letter units.
        // For example, 1536 gives "1.50KB" and 1048577 gives "1.00MB". The decimal separator
        // follows the default locale.
        if (total == 0) {
            return "0KB";
        }

        String result = "";
        if (total > (1024 * 1024 * 1024)) // B>GB
        {
            result = String.format("%.2f", (total / (1024.0 * 1024 * 1024))) + "GB";
        } else if (total > (1024 * 1024)) // B>MB
        {
            result = String.format("%.2f", (total / (1024.0 * 1024))) + "MB";
        } else if (total > 1024) // B>KB
        {
            result = String.format("%.2f", (total / (1024.0))) + "KB";
        } else {
            result = total + "B";
        }

        return result;
    }

    /**
     * 根据文件夹和文件名生成完整path
     * 注意，这里会检查父文件夹的存在性，如果不存在会创建一个
     *
     * @param dir
     * @param fileName
     * @return
     */
    public static String genAbsolutePath(String dir, String fileName) {
        // Joins with "/" whether or not dir already ends with one, and File collapses the doubled
        // separator. fileName may include subdirectories, and all missing parents are created; the
        // file itself is not.
        String absolutePath = dir + "/" + fileName;
        File file = new File(absolutePath);
        File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return absolutePath;
    }


    /**
     * 根据存储目录、文件名和后缀生成 .mp4 文件路径，父目录不存在时会创建
     *
     * @param dirPath 存储目录
     * @param name    文件名
     * @param suffix  拼接在文件名后的后缀
     * @return
     */
    public static String generateFilePath(String dirPath, String name, String suffix) {
        // For example, dirPath "/v", name "clip" and suffix "_1" give "/v/clip_1.mp4". Only the
        // parent directory is created, not the file.
        String path = (dirPath
                + '/'
                + name
                + suffix + SUFFIX);
        File parentDir = new File(path).getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return path;
    }

    /**
     * 防止文件名重复，检测文件名是否存在
     *
     * @param dirpath
     * @param filename
     * @return
     */
    public static String generateUniqueFile(String dirpath, String filename) {
        // dirpath and filename are concatenated with nothing between them.
        StringBuilder sb = new StringBuilder();
        sb.append(dirpath)
                .append(filename);
        if (!(new File(sb.toString())).exists()) {
            return sb.toString();
        }
        sb.setLength(0);
        // Candidates take the form dirpath + "-" + sequence + filename. For example, "/d/" and
        // "a.mp4" give "/d/-1a.mp4", then "/d/-2a.mp4", and so on.
        sb.append(dirpath).append(FILENAME_SEQUENCE_SEPARATOR);
        int level = 1;
        int sequence = 1;
        int sbLength = sb.length();
        // Each level makes nine probes. level runs 1, 10, … 100000000, so there are 81 probes in
        // all. The step nextInt(level)+1 is always 1 in the first round, which tries 1 to 9 in
        // order, and is 1 to 10 in the second round. The sequence stays well below the int limit.
        while (level < 1000000000) {
            for (int i = 0; i < 9; ++i) {
                sb.setLength(sbLength);
                sb.append(sequence).append(filename);
                if (!(new File(sb.toString())).exists()) {
                    return sb.toString();
                }
                // 序号按随机步长递增，步长上限随 level 增大
                sequence += sRandom.nextInt(level) + 1;
            }
            level = level * 10;
        }
        return sb.toString();
    }

    /**
     * 获取文件夹下所有文件的内容，以 [a,b,...] 形式拼接
     *
     * @param path
     * @return
     */
    public static String getFileContent(String path) {
        // Children are read in the order listFiles returns them, which is unspecified. Each
        // child's text is joined between brackets with commas, so files holding "x" and "y" give
        // "[x,y]". An empty or unreadable child, such as a subdirectory, adds nothing but keeps
        // its comma, as in "[x,,z]". The result is null for a non-directory or an empty directory.
        StringBuffer buffer = new StringBuffer();
        File f = new File(path);
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                return null;
            }
            buffer.append("[");
            for (int i = 0; i < files.length; i++) {
                String text = ReadTxtFile(files[i]);
                if (!TextUtils.isEmpty(text)) {
                    buffer.append(text);
                }
                if (i < files.length - 1) {
                    buffer.append(",");
                }
            }
            buffer.append("]");
            return buffer.toString();
        }
        return null;
    }

    /**
     * 获取文件名
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        // Only "/" counts as a separator. "/a/b.txt" gives "b.txt", and "b.txt" gives itself
        // because lastIndexOf returns -1 and substring(0) keeps it whole. "/a/" gives null.
        if (path != null) {
            int lastIndex = path.lastIndexOf("/");
            int length = path.length();
            if (length == (lastIndex + 1)) {
                return null;
            }

            return path.substring(lastIndex + 1);
        }

        return null;
    }

    /**
     * 获取文件大小.
     *
     * @param file 文件或文件夹.
     */
    public static long getFileSize(File file) {
        // Sums file lengths recursively. A non-empty directory contributes only its children's
        // sizes, while an empty or unreadable directory contributes its own File.length(). A
        // missing file adds 0.
        long size = 0;
        if (file.isDirectory()) {
            File tLists[] = file.listFiles();
            if (tLists == null || tLists.length == 0) {
                size += file.length();
            } else {
                for (int i = 0; i < tLists.length; i++) {
                    size += getFileSize(tLists[i]);
                }
            }
        } else {
            size += file.length();
        }
        return size;
    }

    /**
     * 获取文件名中的后缀，如果文件名不合法，返回null， 如果没后缀返回null
     *
     * @param name
     * @return
     */
    public static String getNameSuffix(String name) {
        if (name == null) {
            return null;
        }
        // The result is null when there is no dot, when the dot is the first character (".cfg") or
        // when it is the last ("a."). Otherwise it is the lowercased text after the last dot, so
        // "A.TAR.GZ" gives "gz".
        int doucheIndex = name.lastIndexOf(".");
        if (doucheIndex <= 0 || doucheIndex >= name.length() - 1) {
            return null;
        }

        return name.substring(doucheIndex + 1).toLowerCase();
    }

    /**
     * 获取文件名不带后缀，如果文件名不合法，返回null， 如果没后缀返回null
     *
     * @param name
     * @return
     */
    public static String getNameWithoutSuffix(String name) {
        if (name == null) {
            return null;
        }
        // Uses the same null rules as getNameSuffix, so a name without a suffix gives null rather
        // than itself. "a.tar.gz" gives "a.tar" with its case kept.
        int doucheIndex = name.lastIndexOf(".");
        if (doucheIndex <= 0 || doucheIndex >= name.length() - 1) {
            return null;
        }

        return name.substring(0, doucheIndex);
    }

    /**
     * 文件是否存在.
     *
     * @param absolutePath 绝对路径.
     */
    public static boolean isExit(String absolutePath) {
        // There is no null guard: a null path throws from the File constructor.
        File file = new File(absolutePath);
        return file.exists();
    }

    /**
     * 移动文件到指定目录
     *
     * @param file
     * @param newPath 目标目录
     */
    public static boolean move(File file, String newPath) {
        // The file keeps its name and moves into newPath, which is created first if missing. The
        // result is renameTo's, which is false when the move can't be done as a rename, for
        // example across mount points.
        File newDir = new File(newPath);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }

        File newFile = new File(newDir, file.getName());
        return file.renameTo(newFile);
    }

    /**
     * 读取手机外部存储的可用空间
     *
     * @return
     */
    public static long readSystemFlashAvailableSize() {
        // Each source is tried only when the previous one gave 0: first File.getFreeSpace, then
        // StatFs block counts, then Integer.MAX_VALUE. A 0 from both measurements, including a
        // full volume, is therefore reported as 2147483647 bytes.
        File path = Environment.getExternalStorageDirectory();//内存卡存储路径
        long availableSize = 0;
        try {
            availableSize = path.getFreeSpace();
        } catch (Exception e) {
        }

        if (availableSize == 0) {
            try {
                final StatFs stats = new StatFs(path.getPath());
                long blockSize = 0;
                // Before API 18 only the int getters exist. The int block count is widened to long
                // when multiplied by the long blockSize, so the product cannot overflow int.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = stats.getBlockSize();
                    availableSize = stats.getAvailableBlocks() * blockSize;
                } else {
                    blockSize = stats.getBlockSizeLong();
                    availableSize = stats.getAvailableBlocksLong() * blockSize;
                }
            } catch (Exception e2) {
            }
        }

        //最后兜底，返回 Integer.MAX_VALUE
        if (availableSize == 0) {
            availableSize = Integer.MAX_VALUE;
        }

        return availableSize;
    }

    /**
     * 文件重命名
     *
     * @param path
     * @param newName
     */
    public static void renameFile(String path, String newName) {
        try {
            File f = new File(path);
            // The file is renamed within its own parent directory, and the result of renameTo is
            // discarded. When the path has no parent, getParent is null and the name resolves on
            // its own.
            f.renameTo(new File(f.getParent(), newName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 文件拷贝
     *
     * @param src
     * @param dest
     * @return
     */
    public static boolean copyFile(File src, File dest) {
        // src must not be null. The method returns false without touching anything when src is
        // missing or dest is null.
        if (!src.exists() || (dest == null)) {
            return false;
        }
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(src);
            // An existing dest is truncated and overwritten. If src is a directory or the parent
            // could not be created, opening fails, the error is logged and the method returns
            // false.
            fos = new FileOutputStream(dest);
            byte[] temp = new byte[1024];
            int len = 0;
            while ((len = fis.read(temp)) != -1) {
                fos.write(temp, 0, len);
            }
            // The result is fixed before finally runs, so errors while closing are swallowed and
            // cannot turn this into false.
            return true;
        } catch (Exception e) {
           Log.e(TAG,"文件拷贝错误", e);
            return false;
        } finally {
            close(fis, fos);
        }
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        // Unlike deleteFile(File), this also deletes a directory, but only an empty one, because
        // File.delete refuses non-empty directories.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 移动文件
     *
     * @param oldPath 绝对路径.
     * @param newPath 目标目录.
     * @return
     */
    public static boolean move(String oldPath, String newPath) {
        // Behaves like move(File, String), with oldPath wrapped in a File.
        File file = new File(oldPath);
        File newFile = new File(newPath);
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        File toPath = new File(newFile, file.getName());

        return file.renameTo(toPath);
    }

}
