/*
 * Sends a student's quiz answers to the server and reports the outcome through SubmitCallback.
 * submitAnswers flattens the questions into one answer list, stores it on the request and passes
 * it to submitRequest. submitRequest runs the remote submitAnswer call on the io scheduler and
 * delivers the result on the main-thread scheduler. Only a response whose isOk holds reaches
 * onSuccess; other responses and thrown errors become onFailure with a display message and a code.
 */
package elearning.qsxt.course.boutique.teachercert.util;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizStudentAnswer;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.question.bean.Question;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AnswerSubmitter {

  public static void submitAnswers(
          List<Question> questions,
          SubmitRequest request,
          SubmitCallback callback) {
    // An empty question list sends nothing and never calls the callback, so the caller gets no
    // result.
    if (ListUtil.isEmpty(questions)) {
      return;
    }
    // Overwrites any answers already set on the request.
    request.setStudentAnswers(collectAnswers(questions));
    submitRequest(request, callback);
  }

  public static void submitRequest(
          SubmitRequest request,
          final SubmitCallback callback) {
    InstanceCache.getInstance(ElearningRemoteApi.class).submitAnswer(request)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
            .subscribe(new Consumer<JsonResult<SubmitResponse>>() {
              @Override
              public void accept(JsonResult<SubmitResponse> submitResponseJsonResult) {
                if (submitResponseJsonResult != null && submitResponseJsonResult.isOk()) {

                  if (callback != null) {
                    callback.onSuccess(submitResponseJsonResult.getData());
                  }
                } else {
                  if (callback != null) {
                    // A server failure without a message falls back to the generic API error text,
                    // and the server's hr code is passed through.
                    String msg = TextUtils.isEmpty(submitResponseJsonResult.getMessage())
                            ? CApplication.getAppContext().getString(R.string.api_error_tips)
                            : submitResponseJsonResult.getMessage();
                    callback.onFailure(msg, submitResponseJsonResult.getHr());
                  }
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                if (callback != null) {
                  // Thrown errors carry no server code, so -1 is passed. The text is net_fail when
                  // the device reports a network error, else the generic API error text.
                  String msg = NetReceiver.isNetworkError(CApplication.getAppContext())
                          ? CApplication.getAppContext().getString(R.string.net_fail)
                          : CApplication.getAppContext().getString(R.string.api_error_tips);
                  callback.onFailure(msg, -1);
                }
              }
            });
  }

  /**
   * Sub-questions replace their parent. A question with sub-questions B and C followed by a plain
   * question D yields the answers of B, C and D in that order, and the parent's own answer is not
   * sent.
   */
  public static List<QuizStudentAnswer> collectAnswers(List<Question> questions) {
    List<QuizStudentAnswer> answers = new ArrayList<>();

    for (Question question : questions) {
      if (!ListUtil.isEmpty(question.getSubQuestions())) {
        for (Question subQuestion : question.getSubQuestions()) {
          answers.add(subQuestion.getUploadAnswer());
        }
      } else {
        answers.add(question.getUploadAnswer());
      }
    }
    return answers;
  }

  public interface SubmitCallback {
    void onSuccess(SubmitResponse response);

    void onFailure(String msg, int hr);
  }

}
