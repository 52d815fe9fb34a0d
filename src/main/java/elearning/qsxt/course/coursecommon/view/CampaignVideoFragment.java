/*
 * Plays a campaign's promotional video with its title, subtitle and lesson facts, plus a looping
 * three-dot scroll hint. After the view is created, it fills the text from the campaignDetail
 * argument and sets the videoUrl argument as the player's source. Playback follows visibility:
 * setUserVisibleHint stores the flag and starts or pauses the video, onResume restarts the video
 * and the hint only when visible, onPause cancels the hint and pauses, and onDestroyView releases
 * the player.
 */
package elearning.qsxt.course.coursecommon.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libplayer.views.IjkVideoView;

import elearning.bean.response.CampaignDetail;

public class CampaignVideoFragment extends BaseFragment {

  IjkVideoView videoView;

  TextView mTitle;

  TextView mSubTitle;

  TextView mLessonCount;
  TextView mLessonStartTime;
  TextView mLessonUpdateTime;
  RelativeLayout animContainer;
  ImageView indicator_1;
  ImageView indicator_2;
  ImageView indicator_3;

  private CampaignDetail campaignDetail;
  private ObjectAnimator indicatorAnimator;
  private boolean userVisible;

  @Override
  protected int getLayoutId() {
    return 2131493211;
  }

  private void loadVideo() {
    videoView.setRender(1);
    videoView.setVideoURI(Uri.parse(getArguments().getString("videoUrl")));
  }

  private void bindCampaignDetail() {
    // The lesson facts are filled only when the campaign has a Feature; otherwise those three text
    // views keep whatever the layout gives them.
    campaignDetail = (CampaignDetail) getArguments().getSerializable("campaignDetail");
    if (campaignDetail != null) {
      mTitle.setText(campaignDetail.getName());
      mSubTitle.setText(campaignDetail.getSubName());
      if (campaignDetail.getFeatures() != null) {
        CampaignDetail.Feature feature = campaignDetail.getFeatures();
        String startTime = DateUtil.getChineseDate(feature.getLessonStartTime());
        mLessonCount.setText(getString(2131755550, feature.getLessonCount()));
        mLessonStartTime.setText(getString(2131755551, startTime));
        mLessonUpdateTime.setText(getString(2131755552, feature.getLessonUpdateTime()));
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    releaseVideo();
  }

  /**
   * The null checks here and in playVideo and releaseVideo cover calls, such as from
   * setUserVisibleHint, that arrive before the views are bound.
   */
  private void pauseVideo() {
    if (videoView != null) {
      videoView.pause();
    }
  }

  private void releaseVideo() {
    if (videoView != null) {
      videoView.release();
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    if (indicatorAnimator != null) {
      indicatorAnimator.cancel();
    }
    pauseVideo();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Relies on videoView being bound by the time the fragment resumes, since start is called here
    // without a null check.
    if (userVisible) {
      videoView.start();
      startIndicatorAnimation();
    }
  }

  /**
   * Each call builds a new animator, and onPause cancels the one started by the previous resume.
   */
  private void startIndicatorAnimation() {
    // Moves the container from 0 to -20 px over 1500 ms.
    indicatorAnimator = ObjectAnimator.ofFloat(animContainer, "translationY", 0, -20);
    indicatorAnimator.setDuration(1500).setRepeatCount(ValueAnimator.INFINITE);
    // highlights one indicator depending on how far the container has moved
    indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value arrives boxed, so it is turned back into a float through its text
        // form.
        float value = Float.valueOf(animation.getAnimatedValue().toString());
        float absY = Math.abs(value);
        // The value stays between 0 and -20, so one branch always matches. For example, -7.5 gives
        // absY 7.5, so indicator_2 becomes fully opaque and the other two dim to 0.2.
        if (absY <= 1) {
          indicator_1.setAlpha(1f);
          indicator_2.setAlpha(0.2f);
          indicator_3.setAlpha(0.2f);
        } else if (absY <= 10) {
          indicator_1.setAlpha(0.2f);
          indicator_2.setAlpha(1f);
          indicator_3.setAlpha(0.2f);
        } else if (absY <= 20) {
          indicator_1.setAlpha(0.2f);
          indicator_2.setAlpha(0.2f);
          indicator_3.setAlpha(1f);
        }
      }
    });
    indicatorAnimator.start();
  }

  private void playVideo() {
    if (videoView != null) {
      videoView.start();
    }
  }

  /**
   * Finishes the host activity.
   */
  public void onViewClick(View view) {
    getActivity().finish();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindCampaignDetail();
    loadVideo();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    if (isVisibleToUser) {
      playVideo();
    } else {
      pauseVideo();
    }
  }
}
