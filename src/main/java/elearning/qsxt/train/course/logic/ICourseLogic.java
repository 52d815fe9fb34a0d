package elearning.qsxt.train.course.logic;

import android.graphics.Bitmap;
import android.os.Bundle;

import elearning.common.framwork.logic.ILogic;

import java.util.List;

/**
 * Implementations report each result asynchronously through a message code rather than a return
 * value.
 */
public interface ICourseLogic extends ILogic
{

    /**
     * 获取个人话题列表
     *
     * @param bundle
     */
    void getMyTopicList(Bundle bundle);

    /**
     * 获取话题列表
     *
     * @param bundle
     */
    void getTopicList(Bundle bundle, String tag);

    /**
     * 获取话题详细信息
     *
     * @param bundle
     */
    void getTopicDetail(Bundle bundle, String tag);

    /**
     * Loads one discussion and its replies, keyed by the given tag.
     */
    void getDiscussDetail(Bundle bundle, String tag);

    /**
     * The pictures are local file paths. The reply fails if any one of them cannot be uploaded.
     */
    void replyTopic(String postId, String content, List<String> picPathList);

    /**
     * The bundle must already hold the reply fields, and the image URLs are added to it.
     */
    void replyDiscuss(Bundle bundle, List<String> picPathList);

    void getComment(Bundle bundle, String tag);

    void sendComment(Bundle bundle);

    void getDiscussList(Bundle bundle);

    /**
     * 上传图片到服务器
     * @param imgStr
     */
    void uploadImg(String imgStr);

    /**
     * 发布话题
     * @param classId
     * @param title
     * @param content
     * @param bitmapList
     */
    void postTopic(String classId, String courseId, String title, String content, List<Bitmap> bitmapList);

    /**
     * Like postTopic, but keyed by teachplanCourseId instead of classId.
     */
    void postDiscuss(String courseId, String teachplanCourseId, String title, String content, List<Bitmap> bitmapList);

    void getDegreeShareContent(Bundle bundle);

    void getQuizList(Bundle bundle,String tag);

    void getQuizContent(Bundle bundle,String tag);

    void uploadQuizAnswer(Bundle bundle);

    void saveQuizAnswer(Bundle bundle);

    void getEBookList(Bundle bundle,String tag);

    /**
     * Degree exercises: one page of an outline's questions (28674), a past paper's questions
     * (28676), and the error or collection list read from the local database (28677). Each reply
     * carries the list itself.
     */
    void getOutlineQuestionList(Bundle bundle, String tag);

    void getQuizQuestionList(Bundle bundle, String tag);

    void getErrorCollectionListByDB(Bundle bundle);

    /**
     * Training exercises and exams. Each reply carries the manager's Result: the knowledge
     * chapters (12313), a page of questions (12340), the answers accepted (12300), a collection
     * updated (12342), the error or collected questions, grouped into ErrorCollectAction (12338),
     * the exam list (12292 first page, 12291 next pages), an exam's questions (12293), the exam
     * handed in (12316) and the share content (12322). "json" in the upload bundles holds the
     * answers.
     */
    void getExerciseList(Bundle bundle, String tag);

    void getKnowledgeQuestionList(Bundle bundle, String tag);

    void uploadAnswer(Bundle bundle);

    void getUpdateCollection(Bundle bundle);

    void getCollectionList(Bundle bundle, String tag);

    void getExamList(Bundle bundle, String tag);

    void getExamContent(Bundle bundle, String quizId);

    void uploadStudentAnswer(Bundle bundle, String quizId);

    void getShareContent(Bundle bundle);
}
