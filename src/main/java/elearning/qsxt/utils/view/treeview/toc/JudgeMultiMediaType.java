/*
 * Decides whether a path or URL names a video by its extension: any query string is cut off, and
 * the text after the last dot, lower-cased, must be one of the listed suffixes.
 */
package elearning.qsxt.utils.view.treeview.toc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 按文件后缀判断课件内容是否为视频
 */
public class JudgeMultiMediaType {

    private static final Set<String> VIDEO_SUFFIXES = new HashSet<>(Arrays.asList(
            "mp4", "flv", "f4v", "m3u8", "3gp", "mov", "avi", "wmv", "mkv", "rm", "rmvb", "mpg", "mpeg", "ts"));

    public static boolean isVideoFile(String path) {
        if (path == null) {
            return false;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash, so "/a.b/clip" counts as having no extension.
        return dot >= 0 && dot > path.lastIndexOf('/')
                && VIDEO_SUFFIXES.contains(path.substring(dot + 1).toLowerCase(Locale.US));
    }
}
