/*
 * Question-specific cache strategy. It decodes Question JSON, filters loaded questions by the
 * three strings given at construction, and cancels status-0 rows against matching questions.
 */
package elearning.qsxt.utils.cache.strategy;

import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.question.bean.Question;

import java.util.Iterator;
import java.util.List;

/**
 * 题目缓存策略
 *
 */
public class QuestionCacheStrategy extends CacheStrategy<Question> {

  private final String questionType;
  private final String subject;
  private final String category;

  public QuestionCacheStrategy(String subject, String questionType, String category) {
    this.subject = subject;
    this.questionType = questionType;
    this.category = category;
    // Switches on filtering, so parseItems keeps only the questions that accept passes.
    this.filterOnLoad = true;
  }

  /**
   * Each status-0 row whose id equals a question id removes that question and the row, both in
   * place. Example: rows q1/0 and q2/1 with questions q1 and q2 leave question q2 and row q2/1.
   */
  public List<Question> removeMatched(List<Question> doItems, List<CacheItem> saveItems) {
    Iterator<CacheItem> saveIterator = saveItems.iterator();
    while (saveIterator.hasNext()) {
      CacheItem saveCache = saveIterator.next();
      for (Question doItem : doItems) {
        //题目id相同且缓存项状态为0时，两边都移除
        if (doItem.getQuestionId().equals(saveCache.getResourceId()) && saveCache.getStatus() == 0) {
          doItems.remove(doItem);
          saveIterator.remove();
          break;
        }
      }
    }

    return doItems;
  }

  @Override
  protected boolean accept(Question item) {
    // A blank criterion passes. The question type name is compared with the subject field, the
    // subjects list must contain questionType, and cats must contain category.
    return matchesQuestionType(item.getQuestionTypeName())
        && matchesSubjects(item.getSubjects())
        && matchesCategory(item.getCats());
  }

  @Override
  protected Question parse(String s) {
    // Uses the inherited gson, which parseItems creates before calling parse.
    return gson.fromJson(s, Question.class);
  }

  /**
   * 如果item与当前的question匹配
   */
  private boolean matchesQuestionType(String questionTypeName) {
    if (TextUtils.isEmpty(subject)) {
      return true;
    }
    return subject.equals(questionTypeName);
  }

  /**
   * 如果item与cats匹配
   */
  private boolean matchesCategory(List<String> cats) {
    if (TextUtils.isEmpty(category)) {
      return true;
    }
    return !ListUtil.isEmpty(cats) && cats.contains(category);
  }

  private boolean matchesSubjects(List<String> questionSubjects) {
    if (TextUtils.isEmpty(questionType)) {
      return true;
    }
    return !ListUtil.isEmpty(questionSubjects) && questionSubjects.contains(questionType);
  }
}
