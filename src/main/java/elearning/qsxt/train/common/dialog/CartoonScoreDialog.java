/*
 * Adds a rating bar with a maximum of 10 to CartoonDialog and uploads the chosen score for a
 * resource on a worker thread. The constructor flag picks the layout with a cover image (typeId 1)
 * or the one without (typeId 2). The rating views are looked up and reset in initOtherView, each
 * time showDialog runs.
 */
package elearning.qsxt.train.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.TempCache;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.qsxt.degree.course.evaluation.EvalutionManager;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

public class CartoonScoreDialog extends CartoonDialog {

  private RatingBar ratingBar;
  private ImageView coverImg;

  private int score = 0;
  private String coverUrl;
  private String resourceId;

  public CartoonScoreDialog(Activity activity, String resourceId) {
    super(activity, false);
    this.resourceId = resourceId;
  }

  /**
   * coverUrl is assigned after super has already inflated the layout. This works because it is
   * first read in initOtherView, at show time.
   */
  public CartoonScoreDialog(Activity activity, String coverUrl, String resourceId) {
    super(activity, true);
    this.coverUrl = coverUrl;
    this.resourceId = resourceId;
  }

  @Override
  protected void initOtherView() {
    if (isAlternative) {
      coverImg = (ImageView) rootView.findViewById(R.id.cover_img);
      ImageGetter.getInstance().addTask(new ImageGetterEntity(coverUrl, coverImg));
    }

    ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
    ratingBar.setProgress(0);
    ratingBar.setMax(10);
    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The score is the bar's progress, which ranges from 0 to the max of 10 set above.
        score = ratingBar.getProgress();
      }
    });
  }

  @Override protected void positiveAction() {
    // Until a rating is chosen, the positive button does nothing and the dialog stays open.
    if(score!=0){
      submitEvalution();
      super.positiveAction();
    }
  }

  @Override protected void cancelAction() {
    // Declining stores the flag under the same key that a successful upload writes, but in
    // TempCache.
    TempCache.put("evaluteScore_"+resourceId, true);
    super.cancelAction();
  }

  @Override
  public int getLayoutResId() {
    return isAlternative ? R.layout.dialog_cartoon_score : R.layout.dialog_cartoon_ebook_score;
  }

  public int getScore() {
    return score;
  }

  protected void submitEvalution() {
    // score is read when the task runs, not when the button is pressed. The UserCache flag is set
    // only if the upload reports success.
    ThreadProvider.getInstance().scheduleTask("submitEvalution", new WorkerTask() {
      @Override
      public void run() {
        final Bundle bundle = new Bundle();
        bundle.putString("resourceId", resourceId);
        bundle.putString("score", score + "");
        bundle.putString("typeId", typeId());
        if (EvalutionManager.uploadResourceScore(bundle)) {
          UserCache.cacheBoolean("evaluteScore_"+resourceId, true);
        }
      }
    });
  }

  private String typeId() {
    int typeId = isAlternative ? 1 : 2;
    return typeId + "";
  }
}
