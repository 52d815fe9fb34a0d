/*
 * Maps a resource URI to a ContentType by the text from its last dot onward, compared without
 * regard to case. A null URI or one with no dot gives null, and any suffix not listed falls
 * through to VIDEO.
 */
package elearning.qsxt.utils.misc;

/**
 * @Description: 文件格式解析类
 */
public class FileTypeUtil {
    /**
     * @Description: 解析文件资源所属类型
     * @Title: resolveFileType
     * @param uri    文件uri
     * @return ContentType 返回对应的enum值
     */
    public static ContentType resolveFileType(String uri) {
        String uriType = "";
        try {
            // With no dot, lastIndexOf returns -1 and substring throws, as does a null uri; both
            // are caught and turned into null.
            uriType = uri.substring(uri.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (uriType.equalsIgnoreCase(".html") || uriType.equalsIgnoreCase(".htm")
            || uriType.equalsIgnoreCase(".swf") || uriType.equalsIgnoreCase(".mht") || uriType.equalsIgnoreCase(".com/")) {
            return ContentType.HTML;
        } else if (uriType.equalsIgnoreCase(".jpg") || uriType.equalsIgnoreCase(".jpeg")
                   || uriType.equalsIgnoreCase(".png") || uriType.equalsIgnoreCase(".gif")
                  ) {
            return ContentType.IMG;
        } else if (uriType.equalsIgnoreCase(".pdf")) {
            return ContentType.PDF;
        } else {
            return ContentType.VIDEO;
        }
    }

    public enum ContentType {
        IMG,
        HTML,
        VIDEO,
        PDF
    }
}
