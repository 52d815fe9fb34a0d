/*
 * Gathers static helpers for decimal truncation, device-model detection, phone-number and letter
 * matching, and wiping app data. The data wipe walks the app's private data directory recursively.
 * It keeps library folders, the UFS database and the global preferences file.
 */
package elearning.qsxt.utils.util;

import com.obrario.libcommon.utils.LogUtil;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utiles {

    private Utiles() {
    }

    /**
     * 保留一位小数
     */
    public static double keepADecimal(double before) {
        BigDecimal bigDecimal = BigDecimal.valueOf(before);
        // ROUND_DOWN truncates toward zero: 3.79 gives 3.7 and -3.79 gives -3.7. valueOf keeps the
        // decimal form of the double, so 0.1 stays 0.1.
        return bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
    }
    public static boolean checkModel() {
        String model = Build.MODEL;
        // The whole model name must match, e.g. "Q2018B" matches but "Q2018B2" does not; the exact
        // name "QINGSHU_Pad" also counts.
        Pattern pattern = Pattern.compile("[Qq]201\\d[abAB]$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(model);
        return matcher.matches() || model.equals("QINGSHU_Pad");
    }
    //清理用户相关数据
    public static void clearApplicationData(Context context) {
        File cache = context.getCacheDir();
        // The parent of the cache directory is the app's data directory. Each entry is handed to
        // the recursive delete; plain files there have no children and are left as they are.
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            File[] files = appDir.listFiles();
            for (File f : files) {
                searchFileByFolderAndDelete(f);
            }
        }
    }

    public static boolean isValidPhoneNumber(String mPhoneNumber) {
        // The whole string must be 11 digits: a 1, then a digit from 3 to 8, then nine more.
        // "13812345678" passes and "12812345678" fails.
        Pattern p = Pattern.compile("1([3-8]{1})[0-9]{9}");
        Matcher m = p.matcher(mPhoneNumber);
        return m.matches();
    }


    /**
     * Returns each ASCII letter of the text as its own string, in order: "a1B!" gives ["a", "B"].
     */
    public static List<String> matchReg(String text) {
        List<String> strResult = new ArrayList<>();
        char[] strChar = text.toCharArray();
        String reg = "[a-zA-Z]";
        Pattern p = Pattern.compile(reg);

        for (char aStrChar : strChar) {
            Matcher m = p.matcher(aStrChar + "");

            if (m.matches()) strResult.add(aStrChar + "");
        }
        return strResult;
    }

    /**
     * Deletes files only, never directories, recursing into every subfolder except ones named
     * "lib".
     */
    private static void searchFileByFolderAndDelete(File folder) {
        LogUtil.w("search file:", folder.getAbsolutePath());
        File[] childs = folder.listFiles();
        if (childs == null || childs.length == 0) {
            return;
        }
        for (File file : childs) {
            if (file.isDirectory()) {
                if (!file.getName().equals("lib")) searchFileByFolderAndDelete(file);
            } else {
                String fileName = file.getName();
                // Files whose names contain "UFS.db" or end in "global.xml" survive. The latter is
                // where the "global" preferences file is kept.
                if (fileName.contains("UFS.db") || fileName.endsWith("global.xml")) {
                    LogUtil.i("undelete file:", fileName);
                } else {
                    file.delete();
                    LogUtil.i("delete file:", fileName);
                }
            }
        }
    }
}
