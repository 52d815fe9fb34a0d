/*
 * Carries the photo URLs uploaded for a quiz, with the quiz id, quiz type and school id.
 */
package elearning.bean.request;

import java.util.List;

/**
 * 上传面部照片请求
 */
public class QuizUploadFacePhotoRequest {
    private List<String> photoUrls;
    private String quizId;
    /**
     * quizType and schoolId are ints that default to 0 until set.
     */
    private int quizType;
    private int schoolId;

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getQuizId() {
        return quizId;
    }

    public int getQuizType() {
        return quizType;
    }

    public int getSchoolId() {
        return schoolId;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show up here.
     */
    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }
}
