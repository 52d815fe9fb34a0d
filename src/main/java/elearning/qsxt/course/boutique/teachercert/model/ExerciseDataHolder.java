/*
 * Holds the state of one exercise page as plain mutable fields: page numbers, content and title, a
 * status code, question type, score and a long timestamp. No setter checks its argument, so
 * keeping currentPage within totalPages and status within the state constants is left to callers.
 * Unset ints read as 0 and unset strings as null.
 */
package elearning.qsxt.course.boutique.teachercert.model;

public class ExerciseDataHolder {
    private int pageNumber;
    private String content;
    private int status;
    private int questionType;
    private int score;
    private String title;
    private long timestamp;
    private int totalPages;
    private int currentPage;

    /**
     * count and index are tied to no other field in this class; nothing keeps them in step with
     * currentPage or totalPages.
     */
    private int count;
    private int index;
    /**
     * Status codes to compare against status. They are static but not final, so any code can
     * reassign them at run time.
     */
    public static int STATE_RUNNING = 1;
    public static int STATE_FINISHED = 2;
    /**
     * Has the same value, 1, as STATE_RUNNING, so a status of 1 matches both constants and
     * comparing against either gives the same result.
     */
    public static int STATE_READY = 1;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
