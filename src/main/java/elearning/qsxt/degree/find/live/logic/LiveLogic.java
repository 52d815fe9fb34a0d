/*
 * Runs each live-section request on a worker task and reports the outcome as a Message. Every
 * method wraps one manager's getDataFromServer call in a WorkerTask, runs it with the caller's
 * Bundle, and sends a Message through the inherited sendMessage. In each Message, arg1 carries the
 * bundle's "messageFrom" value so the sender can be told apart, and what identifies the kind of
 * result. what is a fixed code for most requests but comes from the bundle for question lists and
 * answer uploads. obj carries the Result everywhere except uploadAnswer, which reports success or
 * failure only through what.
 */
package elearning.qsxt.degree.find.live.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import elearning.qsxt.common.framwork.logic.BaseLogic;
import elearning.qsxt.common.more.bind.manager.ImageCodeManager;
import elearning.qsxt.common.more.bind.manager.SendCodeForPubManager;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.degree.find.live.manager.BooleanManager;
import elearning.qsxt.degree.find.live.manager.FollowCourseManager;
import elearning.qsxt.degree.find.live.manager.GetQuestionManager;
import elearning.qsxt.degree.find.live.manager.VerifyCodeManager;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.common.utils.util.Result;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;

import java.util.List;

public class LiveLogic extends BaseLogic implements ILiveLogic {

    /**
     * Kept only so each task can build its manager with it.
     */
    private Context context;

    public LiveLogic(Context context) {
        this.context = context;
    }

    @Override
    public void sendCode(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("sendCode", new WorkerTask() {
            @Override
            public void run() {
                Result<String> result = new SendCodeForPubManager(context).getDataFromServer(bundle);

                Message message = new Message();
                message.arg1 = bundle.getInt("messageFrom");
                message.what = 4866;
                message.obj = result;

                sendMessage(message);
            }
        });
    }

    @Override
    public void getQuestionList(final Bundle bundle) {
        // Appending messageType gives question-list requests of different types distinct task
        // names.
        ThreadProvider.getInstance().scheduleTask("getQuestionList" + bundle.getInt("messageType"), new WorkerTask() {
            @Override
            public void run() {
                // The bundle's "messageType" also becomes the reply's what, so the caller decides
                // which code the result arrives under.
                Result<List<Question>> result = new GetQuestionManager(context).getDataFromServer(bundle);

                Message message = new Message();
                message.arg1 = bundle.getInt("messageFrom");
                message.what = bundle.getInt("messageType");
                message.obj = result;

                sendMessage(message);
            }
        });
    }

    @Override
    public void uploadAnswer(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("uploadAnswers", new WorkerTask() {
            @Override
            public void run() {
                Result<Boolean> result = new BooleanManager(context).getDataFromServer(bundle);

                Message message = new Message();
                message.arg1 = bundle.getInt("messageFrom");
                // Only a non-null true result counts as success; false or a null result both send
                // the bundle's "messageTypeFailed" code, and no Result is attached either way.
                message.what = result.getData() != null && result.getData() ? bundle.getInt("messageTypeSuccess") : bundle.getInt("messageTypeFailed");

                sendMessage(message);
            }
        });
    }

    @Override
    public void verifyCode(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("verifyCode", new WorkerTask() {
            @Override
            public void run() {
                Result<Boolean> result = new VerifyCodeManager(context).getDataFromServer(bundle);

                Message message = new Message();
                message.arg1 = bundle.getInt("messageFrom");
                message.what = 4870;
                message.obj = result;

                sendMessage(message);
            }
        });
    }

    @Override
    public void followCourse(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("followCourse", new WorkerTask() {
            @Override
            public void run() {
                Result<Boolean> result = new FollowCourseManager(context).getDataFromServer(bundle);

                Message message = new Message();
                message.arg1 = bundle.getInt("messageFrom");
                message.what = 4869;
                message.obj = result;

                sendMessage(message);
            }
        });
    }

    @Override
    public void getImageCheckCode(final Bundle bundle) {
        // Unlike the other requests, this one is started through the inherited asynReq instead of
        // ThreadProvider directly.
        asynReq("getImageCheckCode", new WorkerTask() {
            @Override
            public void run() {
                Result<ImageCode> result = new ImageCodeManager(context).getDataFromServer(bundle);

                Message message = new Message();
                message.arg1 = bundle.getInt("messageFrom");
                message.what = 4868;
                message.obj = result;

                sendMessage(message);
            }
        });
    }
}
