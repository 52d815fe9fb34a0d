package elearning.qsxt.mine.dao;

import java.util.List;

import elearning.qsxt.mine.download2.MaterialFile;

/**
 * Data Access Object for the upload_resource table
 */
public interface UploadResourceDao {

    int update(MaterialFile upload);

    /**
     * Returns the row id of the inserted or replaced row.
     */
    long insert(MaterialFile upload);

    int delete(MaterialFile upload);

    List<MaterialFile> getUploads(int userId);


    void cancelUnfinished(int userId); // 将该用户 uploadStatus 为 2 或 3 的记录置为 8
}
