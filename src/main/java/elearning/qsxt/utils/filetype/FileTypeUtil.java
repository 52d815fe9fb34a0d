/*
 * Classifies a file extension, without a leading dot and ignoring case, into a FileType, and
 * builds previewable, known-type and video checks on that classification.
 */
package elearning.qsxt.utils.filetype;

import android.text.TextUtils;

public class FileTypeUtil {

    public static FileType getFileType(String extension) {
        // Null or empty input gives UNKNOW before toLowerCase could be called on it.
        if (TextUtils.isEmpty(extension)) return FileType.UNKNOW;
        // Lowercasing lets "MP4" match "mp4"; a leading dot as in ".mp4" matches nothing and gives
        // UNKNOW.
        extension = extension.toLowerCase();
        switch (extension) {
            case "mp4":
            case "3gp":
            case "mov":
                return FileType.VIDEO;

            case "mp3":
                return FileType.AUDIO;

            case "pdf":
                return FileType.PDF;

            case "epub":
                return FileType.EPUB;

            case "jpg":
            case "png":
            case "gif":
            case "bmp":
            case "jpeg":
                return FileType.IMAGE;
            // Plain text and the office formats share TEXT, except pptx, which has its own type.
            case "txt":
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
                return FileType.TEXT;
            case "html":
            case "htm":
                return FileType.HTML;
            case "pptx":
                return FileType.PPTX;
        }
        return FileType.UNKNOW;
    }

    public static boolean isPreviewable(String extension) {
        FileType type = getFileType(extension);
        // PDF, EPUB, TEXT and PPTX are not counted as previewable here.
        return type == FileType.VIDEO || type == FileType.AUDIO || type == FileType.IMAGE || type == FileType.HTML;
    }

    public static boolean isKnownType(String extension) {
        return getFileType(extension) != FileType.UNKNOW;
    }

    /**
     * Takes an extension such as "mp4", despite the parameter name.
     */
    public static boolean isVideo(String type) {
        return getFileType(type) == FileType.VIDEO;
    }

    public enum FileType {
        TEXT, VIDEO, AUDIO, PDF, EPUB, PPTX, IMAGE, HTML, UNKNOW
    }
}
