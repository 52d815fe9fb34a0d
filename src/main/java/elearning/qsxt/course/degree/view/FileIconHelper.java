/*
 * Maps a file to the drawable id of its type icon. getIconResource walks the extension table in
 * order and takes the first extension found in the URL or the file name. It turns that extension
 * into a drawable name, adds "_inactive" when the file has not been downloaded, and looks the name
 * up by reflection on R.drawable.
 */
package elearning.qsxt.course.degree.view;

import android.text.TextUtils;

import edu.zalteno.qsxt.R;

public class FileIconHelper {
    /**
     * Only the first column is read. Order matters because a substring match is enough and the
     * first hit wins, so ".pptx" is tried before ".ppt".
     */
    private static final String extensionTypes[][] = {
            {".def", "未知类型"},
            {".pdf", "PDF"},
            {".mp4", "VIDEO"},
            {".m3u8","VIDEO"},
            {".pdz", "EBOOK"},
            {".html", "HTML"}, {".xls", "XLS"}, {".pps", "PPS"}, {".pptx", "PPTS"}, {".mp3", "AUDIO"},
            {".doc", "WORD"}, {".rar", "RAR"}, {".exe", "EXE"}, {".zip", "ZIP"}, {".ppt", "PPT"},
            {".docx", "DOCX"}, {".rtf", "RTF"}, {".chm", "CHM"},{".epub", "EPUB"},

    };

    public static int getIconResource(String htmlPath,String fileName,Boolean hasDownload) {
        // If nothing matches, index 0 (".def") is used, which gives the name "def" or
        // "def_inactive".
        int position = 0;
        int iconResourceId = 0;
        for (int i = 0; i < extensionTypes.length; i++) {
            if (matchesExtension(htmlPath,fileName, extensionTypes[i][0])) {
                position = i;
                break;
            }
        }
        // For example, ".pdf" becomes "pdf", and a PDF that has not been downloaded looks up
        // "pdf_inactive".
        String fileTypeName = extensionTypes[position][0].replace(".","");
        if(hasDownload){
            iconResourceId = resolveDrawableId(fileTypeName);
        }else {
            iconResourceId = resolveDrawableId(fileTypeName + "_inactive");
        }
        return iconResourceId;
    }

    /**
     * 根据给定的图标名称查找对应的资源 ID
     *
     * @param iconName 图标名称
     * @return 资源 ID
     */
    private static int lookupDrawableId(String iconName) {
        int resourceId = 2131231144;
        try {
            // Reads the static int field with that name from R.drawable; a missing name falls back
            // to one fixed id, and any other failure keeps the initial id.
            resourceId = R.drawable.class.getDeclaredField(iconName).getInt(null);
        } catch (NoSuchFieldException e) {
            resourceId = 2131231143; // 未找到对应图标
        } catch (Exception e) {
            // 保持默认图标
        }
        return resourceId;
    }

    /**
     * 解析图标名称并返回资源 ID
     *
     * @param iconName 图标名称
     * @return 资源 ID
     */
    private static int resolveDrawableId(String iconName) {
        return lookupDrawableId(iconName);
    }

    /**
     * 判断文件名是否匹配给定的后缀名
     *
     * @param fileUrl     文件 URL
     * @param fileName    文件名称
     * @param extension   要匹配的后缀名
     * @return 如果匹配返回 true，否则返回 false
     */
    private static boolean matchesExtension(String fileUrl, String fileName, String extension) {
        // Both strings must be non-empty or nothing matches; the test is a lower-cased substring
        // check, so "Notes.PDF" matches ".pdf".
        return !TextUtils.isEmpty(fileUrl) &&
                !TextUtils.isEmpty(fileName) &&
                (fileUrl.toLowerCase().contains(extension) || fileName.toLowerCase().contains(extension));
    }
}
