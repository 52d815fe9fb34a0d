/*
 * Schedule playback screen on BaseIMVideoActivity with a discussion tab, a schedule tab and a
 * question tab. Unlike the open-class screen, it does not resolve the lesson during the live
 * layout. setupPlaybackLayout looks the lesson up on each call without changing lessonId, and no
 * analytics events are sent.
 */
package elearning.qsxt.video.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import elearning.bean.response.LessonDetailResponse;
import elearning.qsxt.video.fragment.BaseScheduleDetailFrag;

public class ScheduleVideoPlayActivity extends BaseIMVideoActivity {

    @Override
    protected void setupLiveLayout() {
        initTabTitles();
        initNavigatorAndPager();
    }

    protected void initTabTitles() {
        recordVideoTab.setText("课表");
        fragTitles = new String[]{"讨论", "课表", "互动题"};
    }

    @Override
    protected void setupPlaybackLayout() {
        // This local hides the inherited lessonDetail field, which stays unchanged here.
        LessonDetailResponse lessonDetail = findLessonById(liveScheduleDetail.getLessonDetail(), lessonId);

        if (lessonDetail != null) {
            showLesson(lessonDetail);
        } else {
            showEmptyTips(getString(2131756974));
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // Uses the same create-once caching as the open-class screen, except tab 1 is a
        // BaseScheduleDetailFrag; positions outside 0 to 2 return null.
        switch (position) {
            case 0:
                if (imFragment == null) {
                    initIMFragment();
                }
                return imFragment;
            case 1:
                if (scheduleDetailFrag == null) {
                    scheduleDetailFrag = BaseScheduleDetailFrag.createInstance(liveScheduleDetail, schoolId, lessonId, lessonType);
                    scheduleDetailFrag.setListener(this);
                }
                return scheduleDetailFrag;
            case 2:
                if (interactionListFrag == null) {
                    initInteractionList();
                }
                return interactionListFrag;
        }
        return null;
    }

    /**
     * Passes the caller's lessonType, unlike OpenLiveVideoActivity, which always passes 4.
     */
    public static Intent createIntent(Context context, int schoolId, String scheduleSerialNum,
                                      String lessonId, int lessonType) {
        Intent intent = new Intent(context, ScheduleVideoPlayActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("scheduleSerialNum", scheduleSerialNum);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("lessonType", lessonType);
        return intent;
    }
}
