/*
 * Describes one material file as a MediaItem, with its name, path, size, checksum and placement
 * fields set from outside. The only logic is getFileType, which sorts the path's suffix into
 * video, document or other codes.
 */
package elearning.qsxt.mine.download2;

import android.text.TextUtils;

import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libmaterial.wifi.model.MediaItem;

import java.util.Arrays;

public class MaterialFile implements MediaItem {

    /**
     * Suffixes are compared with equals, so a match depends on the exact text
     * FileUtil.getNameSuffix returns, including its letter case.
     */
    private static final transient String[] VIDEO_SUFFIXES = {"mp4", "flv"};
    private static final transient String[] DOCUMENT_SUFFIXES = {"ppt", "pdf", "doc", "docx", "xls", "xlsx",
            "jpg","jpeg","png","bmp"};

    private String name;
    private String path;

    private String md5;
    private int mediaType;
    private int category;

    private long size;
    private long createTime;
    private int folderId;
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    // 11 for video files, 12 for documents and images, -2 otherwise
    public Integer getFileType() {

        // An empty or null path is classed as other without looking at a suffix.
        if (TextUtils.isEmpty(path)) {
            return -2;
        }
        String suffix = FileUtil.getNameSuffix(path);

        // Video is checked first; for example a.mp4 gives 11, b.pdf gives 12 and c.txt gives -2.
        int videoFile = Arrays.asList(VIDEO_SUFFIXES).indexOf(suffix);

        if (videoFile >= 0) {
            return 11;
        }

        int documentFile = Arrays.asList(DOCUMENT_SUFFIXES).indexOf(suffix);
        if (documentFile >= 0) {
            return 12;
        }

        return -2;
    }

    public int getCategory() {
        return category;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Long getSize() {
        // The primitive size is boxed to a Long for the interface.
        return size;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getPosition() {
        return position;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }


}
