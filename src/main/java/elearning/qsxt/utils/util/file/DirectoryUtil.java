/*
 * Tells whether dirName under dirFilePath is an existing directory with at least one entry.
 */
package elearning.qsxt.utils.util.file;

import java.io.File;

public class DirectoryUtil {

    public static boolean hasNonEmptyDirectory(String dirFilePath,String dirName) {
        String directory = dirFilePath + "/" + dirName;
        boolean isPdfDownloaded = false;
        File dir = new File(directory);
        if (dir.exists() && dir.isDirectory()) {
            String[] pdfNames = dir.list();
            // list() returns null on an I/O error, which is treated here the same as an empty
            // directory.
            if (pdfNames != null && pdfNames.length > 0) {
                isPdfDownloaded = true;
            }
        }
        return isPdfDownloaded;
    }
}
