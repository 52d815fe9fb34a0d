/*
 * Carries word book counts: chosen words, reviewed words and error-prone words. All three are set
 * together by the constructor. Afterwards only the error count can be replaced, through
 * setErrorCount. The daily goal is read and written through its own getter and setter.
 */
package elearning.qsxt.course.newword.model;

import elearning.qsxt.common.user.UserManager;

public class WordBookProgress {

    private int wordCount;//已选词汇
    private int reviewCount;//已复习的词汇
    private int errorCount;//易错词汇
    private int dailyGoal= UserManager.getInstance().getUserId();

    public WordBookProgress(int wordCount, int reviewCount, int errorCount) {
        this.wordCount = wordCount;
        this.reviewCount = reviewCount;
        this.errorCount = errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setDailyGoal(int dailyGoal) {
        this.dailyGoal = dailyGoal;
    }

    public int getDailyGoal() {
        return dailyGoal;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getErrorCount() {
        return errorCount;
    }
}
