/*
 * Sends quiz answers to the server and reports the outcome through SubmitCallback on the main
 * thread. submitAnswers flattens the questions into an answer list and stores it on the request.
 * submitRequest then makes the call on the io scheduler, via SchedulerHelper. If the server
 * rejects the submission, the callback gets the server's message, or a generic string when that
 * message is empty, together with the server's hr value. A transport error reports -1 instead,
 * with a network-specific message when NetReceiver detects a network error.
 */
package elearning.qsxt.course.media;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizStudentAnswer;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.question.bean.Question;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AnswerSubmitter {

  public interface SubmitCallback {
    void onSubmitSuccess(SubmitResponse response);

    void onSubmitFailure(String message, int hr);
  }

  public static void submitAnswers(
      List<Question> questions,
      SubmitRequest request,
      SubmitCallback callback) {
    // An empty or null list returns without calling the callback, so the caller receives no
    // success or failure.
    if (ListUtil.isEmpty(questions)) return;

    request.setStudentAnswers(collectAnswers(questions));

    submitRequest(request, callback);
  }

  public static void submitRequest(SubmitRequest request, final SubmitCallback callback) {

    ServiceManager.getService(ElearningRemoteApi.class).submitAnswer(request)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<SubmitResponse>>() {
          @Override
          public void accept(JsonResult<SubmitResponse> result) throws Exception {
            // A null result calls neither callback method, because the failure branch also
            // requires a non-null result.
            if (result != null && result.isOk()) {
              if (callback != null) {
                callback.onSubmitSuccess(result.getData());
              }
            } else {
              if (callback != null && result != null) {
                String msg =
                    TextUtils.isEmpty(result.getMessage()) ? CApplication.getAppContext().getString(2131755257)
                        : result.getMessage();
                callback.onSubmitFailure(msg, result.getHr());
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            if (callback != null) {
              // The failure text depends on NetReceiver's check at the moment of the error, not on
              // the Throwable itself.
              String msg = NetReceiver.isNetworkError(CApplication.getAppContext()) ?
                  CApplication.getAppContext().getString(2131756582) :
                  CApplication.getAppContext().getString(2131755257);
              // -1 marks a transport error, as opposed to the hr value passed through from a
              // server reply.
              callback.onSubmitFailure(msg, -1);
            }
          }
        });
  }

  private static List<QuizStudentAnswer> collectAnswers(List<Question> questions) {
    List<QuizStudentAnswer> answers = new ArrayList<>();
    for (Question question : questions) {
      // A question with sub-questions adds only its sub-questions' answers and never its own. For
      // example, a parent with 3 sub-questions followed by one plain question yields 4 answers, in
      // list order.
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
}
