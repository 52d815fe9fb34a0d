/*
 * Room data access for user_pageinfo_table: inserts one record returning its row id, deletes
 * records by id, and reads every row.
 */
package elearning.qsxt.common.userbehavior.dal;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import elearning.qsxt.common.userbehavior.bean.UserPageInfo;

import java.util.List;

/**
 *  用户页面访问记录 ROOM 数据库操作类
 */
@Dao
public interface UserPageInfoDao {

    @Insert
    Long insert(UserPageInfo userPageInfo);

    @Delete
    int deleteHasUplod (List<UserPageInfo> pageInfoList);

    @Query("Select * From user_pageinfo_table")
    List<UserPageInfo> getAllPageinfo ();
}
