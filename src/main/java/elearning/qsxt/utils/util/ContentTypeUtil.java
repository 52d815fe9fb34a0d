/*
 * Classifies a path or URL by the text from its last dot onward, compared case-insensitively, and
 * returns VIDEO for any suffix it does not recognise.
 */
package elearning.qsxt.utils.util;

/**
 * Description：资源类型判断
 */

public class ContentTypeUtil {
    public enum ContentType {
        /**
         * 图片
         */
        IMG,
        /**
         * 网址
         */
        HTML,

        /**
         * 视频
         */
        VIDEO,

        /**
         * PDF
         */
        PDF
    }

    /**
     * 根据后缀判断资源类型
     */
    public static ContentType getContentType(String path) {
        String fix;
        try {
            fix = path.substring(path.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        //网页相关
        if (fix.equalsIgnoreCase(".html") || fix.equalsIgnoreCase(".htm") || fix.equalsIgnoreCase(".swf") || fix.equalsIgnoreCase(".mht")
                || fix.equalsIgnoreCase(".com/")) {
            return ContentType.HTML;
        } else if (fix.equalsIgnoreCase(".jpg") || fix.equalsIgnoreCase(".jpeg") || fix.equalsIgnoreCase(".png") || fix.equalsIgnoreCase(".gif")) {
            return ContentType.IMG;
        } else if (fix.equalsIgnoreCase(".pdf")) {
            return ContentType.PDF;
        } else {
            // Any other suffix, for example .mp4, .m3u8 or .txt, counts as VIDEO.
            return ContentType.VIDEO;
        }
    }
}
