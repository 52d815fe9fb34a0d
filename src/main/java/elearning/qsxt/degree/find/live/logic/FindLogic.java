/*
 * Runs the find and live-course server requests off the UI thread and reports each result as a
 * handler message. Every method builds a manager with the stored context, calls getDataFromServer
 * with the caller's bundle, and posts either the Result or a success/failure code. Some methods
 * use fixed what codes; others read them from bundle keys such as messageType, messageTypeSuccess
 * and messageTypeFailed. The sign-up methods also copy messageFrom into arg1 so that a screen can
 * pick out its own replies. Work goes either through BaseLogic's asynReq or straight to
 * ThreadProvider.
 */
package elearning.qsxt.degree.find.live.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import elearning.common.framwork.logic.BaseLogic;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.more.bind.manager.ImageCodeManager;
import elearning.qsxt.common.more.bind.manager.SendCodeForPubManager;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.degree.find.live.manager.BooleanManager;
import elearning.qsxt.degree.find.live.manager.FollowCourseManager;
import elearning.qsxt.degree.find.live.manager.GetQuestionManager;
import elearning.qsxt.degree.find.live.manager.LiveCourseManager;
import elearning.qsxt.degree.find.live.manager.LiveDetailManager;
import elearning.qsxt.degree.find.live.manager.LiveScheduleManager;
import elearning.qsxt.degree.find.live.manager.OnlineCountManager;
import elearning.qsxt.degree.find.live.manager.ThumbupDetailManager;
import elearning.qsxt.degree.find.live.manager.UserDetailManager;
import elearning.qsxt.degree.find.live.manager.VerifyCodeManager;
import elearning.qsxt.degree.find.live.model.FindSchedule;
import elearning.qsxt.degree.find.live.model.LiveCourse;
import elearning.qsxt.degree.find.live.model.LiveDetail;
import elearning.qsxt.degree.find.live.model.ThumbupDetail;
import elearning.qsxt.degree.find.live.model.UserDetail;
import elearning.qsxt.train.course.exercise.model.Question;

import java.util.List;

public class FindLogic extends BaseLogic implements IFindLogic {

    private Context context;

    public FindLogic(Context context) {
        this.context = context;
    }

    @Override
    public void getFindSchedule(final Bundle param, String TAG) {
        // The task name carries TAG, so callers with different tags get separately named tasks.
        asynReq("getFindSchedule_" + TAG, new WorkerTask() {
            @Override
            public void run() {
                LiveScheduleManager toDayScheduleFromServer = new LiveScheduleManager(context);
                Result<FindSchedule> findSchedule = toDayScheduleFromServer.getDataFromServer(param);
                // The what code comes from the bundle's messageType, so each caller chooses it.
                sendMessage(param.getInt("messageType"), findSchedule);
            }
        }
        );
    }

    @Override
    public void getFindScheduleLiveDetail(final Bundle bundle) {
        asynReq("getFindScheduleLiveDetail", new WorkerTask() {
            @Override
            public void run() {
                LiveDetailManager manager = new LiveDetailManager(context);
                Result<LiveDetail> liveDetail = manager.getDataFromServer(bundle);
                sendMessage(bundle.getInt("messageType"), liveDetail);
            }
        });
    }

    @Override
    public void setThumbsUp(final Bundle bundle) {
        asynReq("setThumbsup", new WorkerTask() {
            @Override
            public void run() {
                BooleanManager booleanManager = new BooleanManager(context);
                Result<Boolean> isSuccess = booleanManager.getDataFromServer(bundle);
                // A null result counts as failure: 28687 is sent only when the data is true,
                // otherwise 28688.
                sendEmptyMessage(isSuccess.getData() != null && isSuccess.getData() ? 28687 : 28688);
            }
        });
    }

    @Override
    public void getThumbsUpDetail(final Bundle bundle) {
        asynReq("getThumbsUpDetail", new WorkerTask() {
            @Override
            public void run() {
                ThumbupDetailManager manager = new ThumbupDetailManager(context);
                Result<ThumbupDetail> thumbupDetail = manager.getDataFromServer(bundle);
                sendMessage(28686, thumbupDetail);
            }
        });
    }

    public void getOnlineCount(final Bundle bundle) {
        asynReq("getOnlineCount", new WorkerTask() {
            @Override
            public void run() {
                OnlineCountManager manager = new OnlineCountManager(context);
                Result<Integer> thumbupDetail = manager.getDataFromServer(bundle);
                sendMessage(28689, thumbupDetail);
            }
        });
    }

    @Override
    public void uploadQuizAnswer(final Bundle bundle) {
        // Scheduled on ThreadProvider directly rather than through asynReq; a null or false result
        // sends messageTypeFailed.
        ThreadProvider.getInstance().scheduleTask("uploadQuizAnswer", new WorkerTask() {
            @Override
            public void run() {
                BooleanManager booleanManager = new BooleanManager(context);
                Result<Boolean> booleanResult = booleanManager.getDataFromServer(bundle);
                if ((booleanResult.getData() != null) && booleanResult.getData()) {
                    sendEmptyMessage(bundle.getInt("messageTypeSuccess"));
                } else {
                    sendEmptyMessage(bundle.getInt("messageTypeFailed"));
                }
            }
        });
    }

    @Override
    public void getLiveCourseList(final Bundle bundle) {
        asynReq("getLiveCourseList", new WorkerTask() {
            @Override
            public void run() {
                LiveCourseManager liveCourseManager = new LiveCourseManager(context);
                Result<List<LiveCourse>> thumbupDetail = liveCourseManager.getDataFromServer(bundle);
                sendMessage(28701, thumbupDetail);
            }
        });
    }

    @Override
    public void getUserDetail(final Bundle bundle) {
        asynReq("getUserDetail", new WorkerTask() {
            @Override
            public void run() {
                UserDetailManager userDetailManager = new UserDetailManager(context);
                Result<UserDetail> thumbupDetail = userDetailManager.getDataFromServer(bundle);
                sendMessage(28684, thumbupDetail);
            }
        });
    }

    @Override
    public void sendCode(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("sendCode", new WorkerTask() {
            @Override
            public void run() {
                SendCodeForPubManager sendCodeForPubManager = new SendCodeForPubManager(context);
                Result<String> sendCode = sendCodeForPubManager.getDataFromServer(bundle);
                Message msg = new Message();
                // arg1 carries the caller's messageFrom, and what is fixed at 4866, which
                // LiveForecastDetailActivity handles as the token reply.
                msg.arg1 = bundle.getInt("messageFrom");
                msg.what = 4866;
                msg.obj = sendCode;
                sendMessage(msg);
            }
        });
    }

    @Override
    public void getQuestionList(final Bundle bundle) {
        // Appending messageType gives each message type its own task name; both what and arg1 come
        // from the bundle.
        ThreadProvider.getInstance().scheduleTask("getQuestionList" + bundle.getInt("messageType"), new WorkerTask() {
            @Override
            public void run() {
                GetQuestionManager getQuestionManager = new GetQuestionManager(context);
                Result<List<Question>> questionResult = getQuestionManager.getDataFromServer(bundle);
                Message msg = new Message();
                msg.arg1 = bundle.getInt("messageFrom");
                msg.what = bundle.getInt("messageType");
                msg.obj = questionResult;
                sendMessage(msg);
            }
        });
    }

    @Override
    public void uploadAnswer(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("uploadAnswers", new WorkerTask() {
            @Override
            public void run() {
                BooleanManager booleanManager = new BooleanManager(context);
                Result<Boolean> booleanResult = booleanManager.getDataFromServer(bundle);
                Message msg = new Message();
                msg.arg1 = bundle.getInt("messageFrom");
                // Same null-as-failure rule as uploadQuizAnswer, but the chosen code goes out with
                // arg1 set and no object attached.
                if ((booleanResult.getData() != null) && booleanResult.getData()) {
                    msg.what = bundle.getInt("messageTypeSuccess");
                } else {
                    msg.what = bundle.getInt("messageTypeFailed");
                }
                sendMessage(msg);
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param bundle
     */
    @Override
    public void verifyCode(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("verifyCode", new WorkerTask() {
            @Override
            public void run() {
                VerifyCodeManager verifyCodeManager = new VerifyCodeManager(context);
                Result<Boolean> verifyCode = verifyCodeManager.getDataFromServer(bundle);
                Message msg = new Message();
                msg.arg1 = bundle.getInt("messageFrom");
                // 4870 is the code LiveForecastDetailActivity handles as the verification reply.
                msg.what = 4870;
                msg.obj = verifyCode;
                sendMessage(msg);
            }
        });
    }

    /**
     * 关注课程
     *
     * @param bundle
     */
    @Override
    public void followCourse(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("followCourse", new WorkerTask() {
            @Override
            public void run() {
                FollowCourseManager followCourseManager = new FollowCourseManager(context);
                Result<Boolean> booleanResult = followCourseManager.getDataFromServer(bundle);
                Message msg = new Message();
                msg.arg1 = bundle.getInt("messageFrom");
                // 4869 is the follow reply that LiveForecastDetailActivity handles.
                msg.what = 4869;
                msg.obj = booleanResult;
                sendMessage(msg);
            }
        });
    }

    /**
     * 获取图形验证码
     *
     * @param bundle
     */
    @Override
    public void getImageCheckCode(final Bundle bundle) {
        // Unlike the other sign-up requests this goes through asynReq, yet it still tags arg1 and
        // posts what 4868.
        asynReq("getImageCheckCode", new WorkerTask() {
            @Override
            public void run() {
                ImageCodeManager imageCodeManager = new ImageCodeManager(context);
                Result<ImageCode> imageCodeResult = imageCodeManager.getDataFromServer(bundle);
                Message msg = new Message();
                msg.arg1 = bundle.getInt("messageFrom");
                msg.what = 4868;
                msg.obj = imageCodeResult;
                sendMessage(msg);
            }
        });
    }
}
