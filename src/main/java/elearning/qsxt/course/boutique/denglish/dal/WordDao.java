/*
 * Room data-access interface for word_table, whose rows belong to a class and carry a week number.
 * Inserts replace on conflict, one delete clears a whole class, and the queries fetch all words of
 * a class, words in an id set, the words of one week, or the highest week.
 */
package elearning.qsxt.course.boutique.denglish.dal;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import elearning.qsxt.course.boutique.denglish.bean.response.WordDb;

import java.util.List;

@Dao
public interface WordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(WordDb word);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(List<WordDb> word);

    @Query("DELETE FROM word_table WHERE classId=:classId")
    int delete(int classId);

    @Query("SELECT * FROM word_table WHERE classId=:classId")
    List<WordDb> getAllWords(int classId);

    @Query("SELECT * FROM word_table WHERE classId=:classId AND id IN (:wordIds)")
    List<WordDb> getWordsByIds(int classId, int[] wordIds);

    @Query("SELECT * FROM word_table WHERE classId=:classId AND week=:week")
    List<WordDb> getWordsByWeek(int classId, int week);

    @Query("SELECT MAX(week) FROM word_table WHERE classId=:classId")
    int getMaxWeek(int classId);
}
