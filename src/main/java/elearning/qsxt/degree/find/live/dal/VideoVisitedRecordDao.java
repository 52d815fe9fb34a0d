/*
 * Wraps an OrmLite DAO for VideoVisitedRecord rows, with a filtered query, inserts and raw SQL
 * updates.
 */
package elearning.qsxt.degree.find.live.dal;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;

/**
 * 提供VideoVisitedRecord表的操作
 */
public class VideoVisitedRecordDao {
    private Dao<VideoVisitedRecord, Integer> dao = null;

    public VideoVisitedRecordDao(Dao<VideoVisitedRecord, Integer> dao) {
        this.dao = dao;
    }

    /**
     * 获取未上传的【直播】访问记录
     *
     * @return
     * @throws Exception
     */
    public List<VideoVisitedRecord> getNotUploadList() throws Exception {
        // Matches only rows whose is_upload column equals "1".
        HashMap<String, Object> fields = new HashMap<String, Object>();
        fields.put("is_upload", "1");
        return dao.queryForFieldValues(fields);
    }

    /**
     * 插入数据
     *
     * @param data
     * @throws Exception
     */
    public void insert(VideoVisitedRecord data) throws Exception {
        dao.create(data);
    }

    /**
     * 更新数据
     *
     * @param sql
     * @return
     * @throws Exception
     */
    public int update(String sql) throws Exception {
        // Runs the caller's statement as given and returns the count of affected rows that the DAO
        // reports.
        return dao.executeRaw(sql);
    }

}
