/*
 * Runs the course screens' requests off the calling thread: each request method hands a WorkerTask
 * to asynReq under a string key, the task calls one manager with the caller's Bundle, and
 * sendMessage delivers the outcome under a numeric code. Paged lists pick between two codes with
 * isUpdateLast, which reads the bundle's "pageIndex". Posts and replies first turn pictures into
 * Base64 strings, upload them one by one through uploadImgSingle, and put the returned URLs under
 * "imgPaths" before the post request. If the pictures fail, a Result holding false goes out under
 * the post's own code and nothing is posted. The only state kept here is the context, while two
 * list requests also store their questions in the ErrorCollectAction singleton.
 */
package elearning.qsxt.train.course.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.common.framwork.logic.BaseLogic;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.degree.course.discuss.manager.GetDiscussDetailManager;
import elearning.qsxt.degree.course.discuss.manager.GetDiscussListManager;
import elearning.qsxt.degree.course.discuss.manager.PostDiscussManager;
import elearning.qsxt.degree.course.discuss.manager.ReplyDiscussManager;
import elearning.qsxt.degree.course.ebook.manager.EBookManager;
import elearning.qsxt.degree.course.quiz.manager.GetQuizContentManager;
import elearning.qsxt.degree.course.quiz.manager.GetQuizListManager;
import elearning.qsxt.degree.course.quiz.manager.UploadAnswerManager;
import elearning.qsxt.degree.course.quiz.model.StudentQuestion;
import elearning.qsxt.degree.find.exercise.manager.ErrorCollectionDBManager;
import elearning.qsxt.degree.find.exercise.manager.GetExamPaperContentManager;
import elearning.qsxt.degree.find.exercise.manager.GetOutlineQuestionListManager;
import elearning.qsxt.train.course.exam.manager.ExamContentManager;
import elearning.qsxt.train.course.exam.manager.ExamListManager;
import elearning.qsxt.train.course.exam.model.ExamModel;
import elearning.qsxt.train.course.exercise.manager.GetCollectionListManager;
import elearning.qsxt.train.course.exercise.manager.GetExerciseContentManager;
import elearning.qsxt.train.course.exercise.manager.GetExerciseListManager;
import elearning.qsxt.train.course.exercise.manager.UpdateCollectionManager;
import elearning.qsxt.train.course.exercise.manager.UploadStudentAnswerManager;
import elearning.qsxt.train.course.exercise.model.ErrorCollectAction;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.course.qanda.manager.GetCommentManager;
import elearning.qsxt.train.course.qanda.manager.GetMyTopicListManager;
import elearning.qsxt.train.course.qanda.manager.GetTopicDetailManager;
import elearning.qsxt.train.course.qanda.manager.GetTopicListManager;
import elearning.qsxt.train.course.qanda.manager.PostTopicManager;
import elearning.qsxt.train.course.qanda.manager.ReplyTopicManager;
import elearning.qsxt.train.course.qanda.manager.SendCommentManager;
import elearning.qsxt.train.course.qanda.manager.UploadImageManager;
import elearning.qsxt.train.course.qanda.model.Comment;
import elearning.qsxt.train.course.qanda.model.ReplyList;
import elearning.qsxt.train.course.qanda.model.TopicList;
import elearning.qsxt.train.course.qanda.model.UploadImgResult;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;
import elearning.qsxt.train.share.manager.DegreeShareManager;
import elearning.qsxt.train.share.manager.TrainShareManager;
import elearning.qsxt.train.share.model.ShareResult;

import java.util.ArrayList;
import java.util.List;

public class CourseLogic extends BaseLogic implements ICourseLogic
{
    /**
     * Set once by the constructor and passed to every manager that the tasks build.
     */
    private Context context;

    public CourseLogic(Context context)
    {
        this.context = context;
    }

    /**
     * True only when "pageIndex" is exactly the string "0". A missing key gives null and so false:
     * "0" gives true, "1" gives false.
     */
    private boolean isUpdateLast(Bundle bundle)
    {
        return "0".equals(bundle.getString("pageIndex"));
    }

    @Override
    public void getMyTopicList(final Bundle bundle)
    {
        // The key is a fixed string, so every call uses the same key.
        asynReq("getMyTopicList", new WorkerTask()
        {
            @Override
            public void run()
            {
                Result<TopicList> result = new GetMyTopicListManager(context).getDataServerPriority(bundle);
                // The page check reads the same bundle after the request has returned. A pageIndex
                // of "0" sends 12308 and any other value sends 12309.
                boolean isRefreshLast = isUpdateLast(bundle);
                sendMessage(isRefreshLast ? 12308
                        : 12309, result);
            }
        });
    }

    @Override
    public void getTopicList(final Bundle bundle, final String tag)
    {
        // The key and the manager's tag are built from the same prefix and tag, so the manager
        // gets exactly the key string.
        asynReq("getTopicListManager_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                Result<TopicList> result = new GetTopicListManager(context, "getTopicListManager_" + tag)
                        .getDataServerPriority(bundle);
                boolean isRefreshLast = isUpdateLast(bundle);
                // A pageIndex of "0" sends 12310, and any other value sends 12311.
                sendMessage(isRefreshLast ? 12310
                        : 12311, result);
            }
        });
    }

    @Override
    public void getTopicDetail(final Bundle bundle, final String tag)
    {
        asynReq("getTopicDetail_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                Result<ReplyList> result = new GetTopicDetailManager(context, "getTopicDetail_" + tag)
                        .getDataServerPriority(bundle);
                boolean isRefreshLast = isUpdateLast(bundle);
                // A pageIndex of "0" sends 12312, and any other value sends 12299.
                sendMessage(isRefreshLast ? 12312
                        : 12299, result);
            }
        });
    }

    @Override
    public void getDiscussDetail(final Bundle bundle, final String tag)
    {
        // There is no underscore between the prefix and the tag here, unlike getTopicDetail. The
        // manager again gets the same string as the key.
        asynReq("getDiscussDetail" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                Result<ReplyList> result = new GetDiscussDetailManager(context, "getDiscussDetail" + tag)
                        .getDataServerPriority(bundle);
                boolean isRefreshLast = isUpdateLast(bundle);
                // A pageIndex of "0" sends 12333, and any other value sends 12334.
                sendMessage(isRefreshLast ? 12333
                        : 12334, result);
            }
        });
    }

    /**
     * Uploads the strings in order and keeps a URL only when the reply has data with a non-null
     * URL. Failed uploads are dropped silently, so the list can be shorter than the input: three
     * strings with the second failing give two URLs. Null or empty input gives an empty list,
     * never null.
     */
    private ArrayList<String> uploadImg(ArrayList<String> bitmapStrs)
    {
        ArrayList<String> list = new ArrayList<String>();

        if (!ListUtil.isEmpty(bitmapStrs))
        {
            for (String imgStr : bitmapStrs)
            {
                Result<UploadImgResult> result = uploadImgSingle(imgStr);
                if (result.getData() != null && result.getData().getUrl() != null)
                {
                    list.add(result.getData().getUrl());
                }
            }
        }
        return list;
    }

    /**
     * Blocks in the caller's worker task. It adds "imgBase64" to the user bundle taken from App
     * and sends it with getDataFromServer. The raw Result return lets callers assign it to
     * Result<UploadImgResult> unchecked.
     */
    private Result uploadImgSingle(String imgStr)
    {
        Bundle bundle = App.getUserBundle();
        bundle.putString("imgBase64", imgStr);
        return new UploadImageManager(context)
                .getDataFromServer(bundle);
    }

    /**
     * Uploads a single picture and forwards the reply as is under 12339. Unlike the post paths, it
     * does no URL check.
     */
    @Override
    public void uploadImg(final String imgStr)
    {
        asynReq("uploadImg", new WorkerTask()
        {
            @Override
            public void run()
            {
                sendMessage(12339, uploadImgSingle(imgStr));
            }

        });
    }

    @Override
    public void postTopic(final String classId, final String courseId, final String title, final String content, final List<Bitmap> bitmapList)
    {
        // The key ends in the current time in milliseconds, so posts made in different
        // milliseconds get different keys, unlike fixed keys such as "sendComment".
        asynReq("postTopic" + System.currentTimeMillis(), new WorkerTask()
        {
            @Override
            public void run()
            {
                ArrayList<String> imgList = new ArrayList<>();
                ArrayList<String> path = new ArrayList<>();
                // A null or empty bitmap list skips the uploads, and the topic is posted with an
                // empty "imgPaths" list.
                if (!ListUtil.isEmpty(bitmapList))
                {
                    for (Bitmap bm : bitmapList)
                    {
                        // Every conversion result is added, even an empty one, unlike postDiscuss.
                        imgList.add(UploadImgManager.Bitmap2Base64Str(bm));
                    }

                    path = uploadImg(imgList);
                    // The post aborts only when no URL came back at all. With three bitmaps and
                    // one successful upload, the topic is posted with one path.
                    if (ListUtil.isEmpty(path))
                    {
                        // The failure reuses code 12302, the same code as a real post result, so
                        // the receiver can only tell them apart by the data being false.
                        Result<Boolean> result = new Result(0);
                        result.setData(false);
                        sendMessage(12302, result);
                        return;
                    }
                }

                Bundle bundle = App.getUserBundle();
                bundle.putString("classId", classId);
                bundle.putString("courseId", courseId);
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putStringArrayList("imgPaths", path);

                // The server's reply goes out as is, without passing through acceptedOrFailed.
                Result<Boolean> result = new PostTopicManager(context)
                        .getDataFromServer(bundle);
                sendMessage(12302, result);
            }
        });
    }

    @Override
    public void replyTopic(final String postId, final String content, final List<String> picPathList)
    {
        asynReq("replyTopic" + System.currentTimeMillis(), new WorkerTask()
        {
            @Override
            public void run()
            {
                // Here the pictures arrive as file paths, not bitmaps, and are converted inside
                // the task.
                ArrayList<String> paths = new ArrayList<>();
                if (!ListUtil.isEmpty(picPathList))
                {
                    for (String s : picPathList)
                    {
                        // The second argument is 500 * 1024 = 512000. A path that yields a null
                        // bitmap is skipped and adds no URL.
                        Bitmap bitmap = UploadImgManager.revitionImageSize(s, 500 * 1024);
                        if (bitmap != null)
                        {
                            Result<UploadImgResult> result = uploadImgSingle(UploadImgManager.Bitmap2Base64Str(bitmap));
                            if (result.getData() != null && result.getData().getUrl() != null)
                            {
                                paths.add(result.getData().getUrl());
                            }
                        }
                    }

                    // This check is stricter than in postTopic, because any skipped picture aborts
                    // the reply. With two paths and only one URL, 1 != 2, so false is sent under
                    // 12303 and nothing is posted.
                    if (ListUtil.isEmpty(paths) || paths.size() != picPathList.size())
                    {
                        Result<Boolean> result = new Result(0);
                        result.setData(false);
                        sendMessage(12303, result);
                        return;
                    }
                }

                // The reply is built on a fresh user bundle, so the caller supplies only postId,
                // content and the pictures.
                Bundle bundle = App.getUserBundle();
                bundle.putString("postId", postId);
                bundle.putString("content", content);
                bundle.putStringArrayList("imgPaths", paths);

                Result<Boolean> result = new ReplyTopicManager(context)
                        .getDataFromServer(bundle);
                sendMessage(12303, result);
            }
        });
    }

    @Override
    public void replyDiscuss(final Bundle bundle, final List<String> picPathList)
    {
        asynReq("replyDiscuss" + System.currentTimeMillis(), new WorkerTask()
        {
            @Override
            public void run()
            {
                ArrayList<String> paths = new ArrayList<String>();
                // Follows the same picture steps as replyTopic, with failure and success both sent
                // under 12335.
                if (!ListUtil.isEmpty(picPathList))
                {
                    for (String s : picPathList)
                    {
                        Bitmap bitmap = UploadImgManager.revitionImageSize(s, 500 * 1024);
                        if (bitmap != null)
                        {
                            Result<UploadImgResult> result = uploadImgSingle(UploadImgManager.Bitmap2Base64Str(bitmap));
                            if (result.getData() != null && result.getData().getUrl() != null)
                            {
                                paths.add(result.getData().getUrl());
                            }
                        }
                    }

                    // Any path that yields no URL, from a null bitmap or a failed upload, makes
                    // the sizes differ and stops the reply.
                    if (ListUtil.isEmpty(paths) || paths.size() != picPathList.size())
                    {
                        Result<Boolean> result = new Result(0);
                        result.setData(false);
                        sendMessage(12335, result);
                        return;
                    }
                }
                // Writes into the caller's own bundle rather than a user bundle, so the caller's
                // object keeps the "imgPaths" key afterwards. Every other request field must
                // already be in it.
                bundle.putStringArrayList("imgPaths", paths);
                Result<Boolean> result = new ReplyDiscussManager(context).getDataFromServer(bundle);
                sendMessage(12335, result);
            }
        });
    }

    @Override
    public void getComment(final Bundle bundle, final String tag)
    {
        asynReq("getComment_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                // The manager's tag equals the key "getComment_" + tag.
                Result<List<Comment>> result = new GetCommentManager(context, "getComment_" + tag).getDataServerPriority(bundle);
                boolean isLast = isUpdateLast(bundle);
                // A pageIndex of "0" sends 12304, and any other value sends 12305.
                sendMessage(isLast ? 12304
                        : 12305, result);
            }
        });
    }

    @Override
    public void sendComment(final Bundle bundle)
    {
        asynReq("sendComment", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The reply goes out as is under 12307.
                Result<Boolean> result = new SendCommentManager(context).getDataFromServer(bundle);
                sendMessage(12307, result);
            }
        });
    }

    @Override
    public void getDiscussList(final Bundle bundle)
    {
        // The key "getTopicList4Degree" is fixed, so every call shares it.
        asynReq("getTopicList4Degree", new WorkerTask()
        {
            @Override
            public void run()
            {
                Result<TopicList> result = new GetDiscussListManager(context).getDataServerPriority(bundle);
                boolean isRefreshLast = isUpdateLast(bundle);
                // A pageIndex of "0" sends 12318, and any other value sends 12295.
                sendMessage(isRefreshLast ? 12318
                        : 12295, result);
            }
        });
    }

    @Override
    public void postDiscuss(final String courseId, final String teachplanCourseId, final String title, final String content, final List<Bitmap> bitmapList)
    {
        asynReq("postDiscuss" + System.currentTimeMillis(), new WorkerTask()
        {
            @Override
            public void run()
            {
                ArrayList<String> imgList = new ArrayList<>();
                ArrayList<String> path = new ArrayList<>();
                if (!ListUtil.isEmpty(bitmapList))
                {
                    for (Bitmap bm : bitmapList)
                    {
                        String base64Str = UploadImgManager.Bitmap2Base64Str(bm);
                        // Empty or null Base64 strings are dropped before uploading. If every
                        // bitmap is dropped, uploadImg returns an empty list and the post aborts
                        // with false, even though bitmaps were given.
                        if (!TextUtils.isEmpty(base64Str))
                            imgList.add(base64Str);
                    }

                    path = uploadImg(imgList);
                    // As in postTopic, partial success still posts, with only the URLs that came
                    // back.
                    if (ListUtil.isEmpty(path))
                    {
                        Result<Boolean> result = new Result(0);
                        result.setData(false);
                        sendMessage(12296, result);
                        return;
                    }
                }

                Bundle bundle = App.getUserBundle();
                bundle.putString("courseId", courseId);
                bundle.putString("teachplanCourseId", teachplanCourseId);
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putStringArrayList("imgPaths", path);

                // The reply goes out as is under 12296, the same code as the picture failure.
                Result<Boolean> result = new PostDiscussManager(context)
                        .getDataFromServer(bundle);
                sendMessage(12296, result);
            }
        });
    }

    @Override
    public void getDegreeShareContent(final Bundle bundle)
    {
        asynReq("getDegreeShareContent", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The share content reply goes out as is under 12332.
                Result<ShareResult> result = new DegreeShareManager(context).getDataFromServer(bundle);
                sendMessage(12332, result);
            }
        });
    }

    @Override
    public void getQuizList(final Bundle bundle, final String tag)
    {
        asynReq("getQuizList_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                // The manager gets the bare tag while the key is prefixed with "getQuizList_". A
                // pageIndex of "0" sends 12324, and any other value sends 12325.
                boolean isLastPage = isUpdateLast(bundle);
                sendMessage(isLastPage ? 12324 : 12325, new GetQuizListManager(context, tag).getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void getQuizContent(final Bundle bundle, final String tag)
    {
        asynReq("getQuizContent_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                // The manager gets the bare tag, and the reply goes out under 12326.
                Result<List<StudentQuestion>> result = new GetQuizContentManager(context, tag).getDataServerPriority(bundle);
                sendMessage(12326, result);
            }
        });
    }

    @Override
    public void uploadQuizAnswer(final Bundle bundle)
    {
        asynReq("uploadQuizAnswer", new WorkerTask()
        {
            @Override
            public void run()
            {
                // Makes the same manager call as saveQuizAnswer; only the code differs, 12327
                // here. What the server does therefore depends on the bundle the caller builds.
                sendMessage(12327, new UploadAnswerManager(context).getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void saveQuizAnswer(final Bundle bundle)
    {
        asynReq("saveQuizAnswer", new WorkerTask()
        {

            @Override
            public void run()
            {
                // The same call as uploadQuizAnswer, sent under 12330 instead.
                sendMessage(12330, new UploadAnswerManager(context).getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void getEBookList(final Bundle bundle, final String tag)
    {
        asynReq("getEBookList_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                // The manager gets the bare tag, and the reply goes out under 12337.
                sendMessage(12337, new EBookManager(context, tag).getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void getOutlineQuestionList(final Bundle bundle, final String tag)
    {
        asynReq("getOutlineQuestionList_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                // The manager also receives the bundle in its constructor. Only getData() is sent,
                // so the receiver gets the list or null and never sees the Result's hr.
                sendMessage(28674, new GetOutlineQuestionListManager(context, tag, bundle).getDataServerPriority(bundle).getData());
            }
        });
    }

    @Override
    public void getQuizQuestionList(final Bundle bundle, final String tag)
    {
        asynReq("getQuizQuestionList_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                // As with the outline list, only the data is forwarded, under 28676.
                sendMessage(28676, new GetExamPaperContentManager(context, tag).getDataServerPriority(bundle).getData());
            }
        });
    }

    @Override
    public void getErrorCollectionListByDB(final Bundle bundle)
    {
        asynReq("getErrorCollectionListByDB", new WorkerTask()
        {
            @Override
            public void run()
            {
                // Reads the local database instead of the server. A missing "collectType" makes
                // getInt return 0.
                List<Question> questionList = ErrorCollectionDBManager.getQuestionList(context, bundle.getInt("collectType"));
                // Stores the list in the singleton before sending, so it is in place when the
                // receiver handles 28677.
                ErrorCollectAction.getInstance().setDBQuestionList(questionList);
                sendMessage(28677, questionList);
            }
        });
    }

    @Override
    public void getExerciseList(final Bundle bundle, final String tag)
    {
        asynReq("getExerciseList_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                // The manager's tag equals the key, and the Result goes out under 12313.
                sendMessage(12313, new GetExerciseListManager(context, "getExerciseList_" + tag).getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void getKnowledgeQuestionList(final Bundle bundle, final String tag)
    {
        asynReq("getKnowledgeQuestionList_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                // Uses getDataFromServer where the neighbouring list reads use
                // getDataServerPriority, and sends under 12340.
                sendMessage(12340, new GetExerciseContentManager(context, "getKnowledgeQuestionList_" + tag).getDataFromServer(bundle));
            }
        });
    }

    @Override
    public void uploadAnswer(final Bundle bundle)
    {
        asynReq("uploadAnswer", new WorkerTask()
        {
            @Override
            public void run()
            {
                // Builds the manager with the "exercise" tag. Its reply passes through
                // acceptedOrFailed before going out under 12300.
                sendMessage(12300, acceptedOrFailed(new UploadStudentAnswerManager(context, "exercise").getDataFromServer(bundle)));
            }
        });
    }

    @Override
    public void getUpdateCollection(final Bundle bundle)
    {
        asynReq("getUpdateCollection", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The reply goes out as is under 12342.
                sendMessage(12342, new UpdateCollectionManager(context).getDataFromServer(bundle));
            }
        });
    }

    @Override
    public void getCollectionList(final Bundle bundle, final String tag)
    {
        asynReq("getCollectionList_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                Result<List<Question>> result = new GetCollectionListManager(context, "getCollectionList_" + tag).getDataServerPriority(bundle);
                // Replaces the singleton's list with whatever data came back, null included,
                // before sending under 12338.
                ErrorCollectAction.getInstance().setQuestionList(result.getData());
                sendMessage(12338, result);
            }
        });
    }

    @Override
    public void getExamList(final Bundle bundle, final String tag)
    {
        asynReq("getExamList_" + tag, new WorkerTask()
        {
            @Override
            public void run()
            {
                Result<List<ExamModel>> result = new ExamListManager(context, "getExamList_" + tag).getDataServerPriority(bundle);
                // A pageIndex of "0" sends 12292, and any other value sends 12291. Here the higher
                // code is the "0" case, the reverse of the other paged lists.
                sendMessage(isUpdateLast(bundle) ? 12292 : 12291, result);
            }
        });
    }

    @Override
    public void getExamContent(final Bundle bundle, final String quizId)
    {
        // The key and the manager tag are both built from quizId, so requests for different
        // quizzes use different keys.
        asynReq("getExamContent_" + quizId, new WorkerTask()
        {
            @Override
            public void run()
            {
                // The exam's content goes out as the manager's Result under 12293.
                sendMessage(12293, new ExamContentManager(context, "getExamContent_" + quizId).getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void uploadStudentAnswer(final Bundle bundle, final String quizId)
    {
        asynReq("uploadStudentAnswer_" + quizId, new WorkerTask()
        {
            @Override
            public void run()
            {
                // The manager is built without a tag, unlike uploadAnswer, and its reply goes out
                // under 12316 after acceptedOrFailed.
                sendMessage(12316, acceptedOrFailed(new UploadStudentAnswerManager(context).getDataFromServer(bundle)));
            }
        });
    }

    @Override
    public void getShareContent(final Bundle bundle)
    {
        asynReq("getShareContent", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The reply goes out as is under 12322.
                sendMessage(12322, new TrainShareManager(context).getDataFromServer(bundle));
            }
        });
    }

    /**
     * An upload that reached the server but was not accepted (data not true) becomes a data
     * error (hr 1), so the screen shows the error rather than a success.
     */
    private Result<Boolean> acceptedOrFailed(Result<Boolean> result)
    {
        // Changes the given Result in place and returns it. hr 0 with data null or false becomes
        // hr 1, hr 0 with data true is unchanged, and any non-zero hr is left as it came.
        if (result.getHr() == 0 && !Boolean.TRUE.equals(result.getData()))
        {
            result.setHr(1);
        }
        return result;
    }
}
