/*
 * Room data-access interface for new_word_table, whose rows link a word to a user and class with a
 * status. Inserts replace on conflict, and deletes work by entity, by the user/class/word keys, or
 * by a whole user and class.
 */
package elearning.qsxt.course.boutique.denglish.dal;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import elearning.qsxt.course.boutique.denglish.bean.response.NewWordDb;
import elearning.qsxt.course.boutique.denglish.bean.response.WordMark;

import java.util.List;

@Dao
public interface NewWordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(NewWordDb newWord);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(List<NewWordDb> newWords);

    @Delete
    int delete(NewWordDb newWord);

    @Delete
    int delete(List<NewWordDb> newWords);

    @Update
    void update(List<NewWordDb> newWords);

    @Query("DELETE FROM new_word_table WHERE userId=:userId AND classId=:classId AND wordId=:wordId")
    int delete(int userId, int classId, int wordId);

    /**
     * Clears every word of one user in one class and returns the number of rows removed.
     */
    @Query("DELETE FROM new_word_table WHERE userId=:userId AND classId=:classId")
    int delete(int userId, int classId);

    @Query("SELECT wordId FROM new_word_table WHERE userId=:userId AND classId=:classId AND status!=3")
    int[] getNewWordIds(int userId, int classId);

    /**
     * Unlike the other queries this one is not limited to a class: it returns marks across all of
     * the user's classes whose status is strictly above the given value.
     */
    @Query("SELECT classId,wordId,status FROM new_word_table WHERE userId=:userId AND status>:status")
    List<WordMark> getLocalWordMark(int userId, int status);

    /**
     * Returns only the ids that are stored for this user and class, so the result can be shorter
     * than wordIds.
     */
    @Query("SELECT * FROM new_word_table WHERE userId=:userId AND classId=:classId AND wordId IN (:wordIds)")
    List<NewWordDb> getNewWordByIds(int userId, int classId, int[] wordIds);

}
