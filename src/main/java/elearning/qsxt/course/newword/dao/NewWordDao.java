/*
 * Declares the storage calls for a user's new-word rows, keyed by user, class and word: single and
 * batch insert, status and id queries, and deletion of one word or a whole class.
 */
package elearning.qsxt.course.newword.dao;

import elearning.qsxt.course.newword.model.WordBookProgress;
import elearning.qsxt.course.newword.model.WordStatus;

import java.util.List;

public interface NewWordDao {
    // 插入单词
    Long insertNewWord(WordBookProgress bookProgress);

    /**
     * Batch form of insertNewWord; it returns one id per list element, in list order.
     */
    Long[] insertNewWords(List<WordBookProgress> bookProgresss);

    //查询单词状态
    List<WordStatus> queryWordStatuses(int userId, int minStatus);

    //查询新词本的新词id
    int[] queryWordIds(int userId, int wordBookId);

    //查询新词
    List<WordBookProgress> queryNewWordsByIds(int userId, int wordBookClassId, int[] wordIds);


    //删除所有满足条件的新词
    int deleteWordsByClass(int userId, int classId);

    //删除满足条件的新词
    int deleteNewWord(int userId, int classId, int wordId);
}
