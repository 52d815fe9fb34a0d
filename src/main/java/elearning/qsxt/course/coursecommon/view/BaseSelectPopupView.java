/*
 * A popup panel that inflates a given layout into itself, sets its title and caps the height of
 * its scroll area; subclasses fill the item list in populateItems. Views are bound right after
 * inflation, so the title and scroll container exist before applyTitle runs. show and hide animate
 * the parent view, not the panel, using the translations built by initAnimations, so that method
 * must run first. Close clicks and subclass item events go to the stored CampaignCatalogListener.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.qsxt.course.coursecommon.callback.CampaignCatalogListener;
import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.utils.misc.ResourceUtils;

public abstract class BaseSelectPopupView extends LinearLayout {

  /**
   * Kept for subclasses, which pass it when they create adapters and child views.
   */
  final Context context;
  private TranslateAnimation showAnimation;
  private TranslateAnimation hideAnimation;

  CustomScrollView scrollContainer;
  LinearLayout courseItemsContainer;
  TextView title;
  CampaignCatalogListener selectListener;

  BaseSelectPopupView(Context context, String titleText, int layoutId) {
    super(context);
    LayoutInflater.from(context).inflate(layoutId, this);
    ButterKnife.bind(this);
    this.context = context;
    applyTitle(titleText);
  }

  private void applyTitle(String titleText) {
    title.setText(titleText);
    scrollContainer.setMaxScrollViewHeight(getContext().getResources().getDimension(2131165664));
  }

  /**
   * Subclasses call this before they build items, so populating before
   * setCampaignCourseSelectListener has run fails with an IllegalArgumentException.
   */
  void checkListenerSet() {
    if (selectListener == null) {
      throw new IllegalArgumentException(ResourceUtils.getString(2131756642));
    }
  }

  /**
   * A value of 1 with RELATIVE_TO_SELF means one full height of whichever view runs the animation,
   * which here is the parent; calling this again replaces both instances.
   */
  public void initAnimations() {
    // slides the parent in from below
    showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
    showAnimation.setDuration(200);
    // slides the parent out downwards
    hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
    hideAnimation.setDuration(200);
  }

  /**
   * Does nothing while the panel has no parent.
   */
  public void hide() {
    if (getParent() != null) {
      ((View) getParent()).startAnimation(hideAnimation);
    }
  }

  public void show() {
    if (getParent() != null) {
      ((View) getParent()).startAnimation(showAnimation);
    }
  }

  protected abstract void populateItems();

  /**
   * With no listener set, a close click is ignored.
   */
  public void onCloseBtnClick() {
    if (selectListener != null) {
      // 1 reports that the popup was closed
      selectListener.onCatalogLoaded(1, null);
    }
  }

  /**
   * Must run before a subclass's populateItems, which checks that a listener is present.
   */
  void setCampaignCourseSelectListener(CampaignCatalogListener selectListener) {
    this.selectListener = selectListener;
  }

}
