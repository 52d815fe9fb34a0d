/*
 * Derives where a downloaded TS segment is stored from its url. The folder is named after the
 * segment's file name with .ts removed and its last underscore-separated part dropped, and the
 * file keeps its full name inside that folder.
 */
package elearning.qsxt.utils.player.streammediaplayer.model;

import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.player.streammediaplayer.util.M3u8Util;

public class TSFile {
    private static final String SUFFIX = ".ts";

    private String fileName;
    private String folderPath;
    private String absolutePath;

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public TSFile(String url) {
        fileName = M3u8Util.getFileName(url);
        // Example: abc_def_3.ts splits into abc, def and 3, and the loop joins every part but the
        // last, giving folder abc_def; a name without an underscore gives an empty folder name.
        String[] strs = fileName.replace(SUFFIX, "").split("_");

        String fileName1 = "";
        for (int i = 0; i < strs.length; i++) {
            if (i != strs.length - 1) {
                if (!fileName1.equals("")) {
                    fileName1 += "_";
                }

                fileName1 += strs[i];
            } else {
                break;
            }
        }

        folderPath = ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_HLS + "/" + fileName1;
        absolutePath = folderPath + "/" + fileName;
    }
}
