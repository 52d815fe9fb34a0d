/*
 * Helpers for lesson screens: loading a course cover image, turning lesson events into study
 * records, and removing fragments by tag. reportStudyEvent picks one of four private reporters by
 * event type. Each reporter hands the StudyRecordManager service a record, using a content code
 * that depends on whether the lesson is a live video that has not finished transcoding.
 * buildPagerTags produces tags in the "android:switcher:" format that FragmentPagerAdapter gives
 * its pages, and detachFragments can remove those fragments in one transaction.
 */
package elearning.qsxt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.LessonDetailResponse;
import elearning.qsxt.common.studyrecord.StudyRecordManager;

import java.util.ArrayList;

public class LessonHelper {
    /**
     * The listener below decides what the view shows, and the view's height is set so that an
     * accepted image keeps its aspect ratio across the screen width.
     */
    public static void loadCourseImage(Context context, final String url, final ImageView imageView) {
        BitmapRequestBuilder builder = Glide.with(context)
                .load(url)
                .asBitmap();
        builder.atMost();
        builder.listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                imageView.setImageResource(R.drawable.select_picture_default);
                // Returning true tells Glide the listener has handled the result, so the default
                // picture set here is not replaced.
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                int w, h;
                h = resource.getHeight();
                w = resource.getWidth();
                // Guards the division; a bitmap with zero width or height gets the default
                // picture.
                if (h > 0 && w > 0) {
                    float wh = (float) w / h;
                    // Only width-to-height ratios from 1.3 to 1.8 are shown. For example, 500x500
                    // (1.0) or 1000x500 (2.0) falls back to the default picture.
                    if (wh < 1.3f || wh > 1.8f) {
                        imageView.setImageResource(R.drawable.select_picture_default);
                    } else {
                        int screenWidth = DisplayUtil.getDisplayMetrics(CApplication.getAppContext()).widthPixels;
                        imageView.setImageBitmap(resource);
                        // Height follows the screen width, not the view width: an 800x500 image on
                        // a 1080-pixel-wide screen gives 1080*500/800 = 675 pixels.
                        imageView.getLayoutParams().height = (int) (screenWidth * (float) h / w);
                    }
                } else {
                    imageView.setImageResource(R.drawable.select_picture_default);
                }
                // Returning true here too means Glide does not set the bitmap itself; the view
                // shows only what this method set.
                return true;
            }
        });
        builder.into(imageView);
    }

    private static void reportVideoView(LessonDetailResponse lessonDetailResponse) {
        // The record starts from the cached course detail request and is handed to the manager as
        // its current record rather than uploaded here.
        StudyRecordUpload record = new StudyRecordUpload(LocalCacheUtils.getCourseDetailRequest());
        record.setContentId(lessonDetailResponse.getId());
        record.setContentType(isPendingLiveReplay(lessonDetailResponse)
                ? 54 :
                53);
        ServiceManager.getService(StudyRecordManager.class)
                .setCurrentRecord(record);
    }

    private static void reportLessonEvent(LessonDetailResponse lessonDetailResponse) {
        ServiceManager.getService(StudyRecordManager.class)
                .startContentRecord(lessonDetailResponse.getId(), isPendingLiveReplay(lessonDetailResponse)
                        ? 24
                        : 21);
    }

    /**
     * True only for a live video whose transcoding has not succeeded; each reporter then uses its
     * other content code.
     */
    private static boolean isPendingLiveReplay(LessonDetailResponse lessonDetailResponse) {
        return lessonDetailResponse.isLiveVideo()
                && !lessonDetailResponse.isTranscodeSuccess();
    }

    /**
     * eventType values 1 to 4 select a reporter, and any other value does nothing. duration is
     * used only by type 4.
     */
    public static void reportStudyEvent(LessonDetailResponse lessonDetailResponse, int eventType, String duration) {
        switch (eventType) {
            case 1:
                reportVideoWatch(lessonDetailResponse);
                break;
            case 2:
                reportVideoView(lessonDetailResponse);
                break;
            case 3:
                reportLessonEvent(lessonDetailResponse);
                break;
            case 4:
                reportTimedEvent(lessonDetailResponse, duration);
                break;
        }
    }

    private static void reportTimedEvent(LessonDetailResponse lessonDetailResponse, String duration) {
        ServiceManager.getService(StudyRecordManager.class)
                .startSerialRecord(lessonDetailResponse.getId(), duration,
                        isPendingLiveReplay(lessonDetailResponse)
                                ? 67
                                : 66);
    }

    private static void reportVideoWatch(LessonDetailResponse liveDetailResponse) {
        StudyRecordUpload record = new StudyRecordUpload(LocalCacheUtils.getCourseDetailRequest());
        record.setContentId(liveDetailResponse.getId());
        record.setContentType(isPendingLiveReplay(liveDetailResponse)
                ? 15
                : 14);
        ServiceManager.getService(StudyRecordManager.class)
                .setCurrentRecord(record);
    }

    public static void flushStudyRecords() {
        ServiceManager.getService(StudyRecordManager.class).flushRecord();
        // flushRecord is called before uploadAllPending, each time on the service fetched from
        // ServiceManager.
        ServiceManager.getService(StudyRecordManager.class).uploadAllPending();
    }

    /**
     * Example: resId 123 and tabCount 2 give "android:switcher:123:0" and
     * "android:switcher:123:1"; a tabCount of 0 or less gives an empty list.
     */
    public static ArrayList<String> buildPagerTags(int resId, int tabCount) {
        ArrayList<String> tags = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            tags.add(buildPagerTag(resId, i));
        }

        return tags;
    }

    private static String buildPagerTag(int resId, long id) {
        return "android:switcher:" + resId + ":" + id;
    }

    public static void detachFragments(FragmentActivity activity, ArrayList<String> tags) {
        // Returns before touching the FragmentManager when ListUtil reports the tag list empty.
        if (ListUtil.isEmpty(tags)) return;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tags.size(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(tags.get(i));
            if (fragment != null) {
                // Tags with no fragment are skipped, and every fragment found is removed in the
                // same transaction.
                transaction.remove(fragment);
            }
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, where commit would throw; the removal can then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void detachFragment(FragmentActivity activity, String fragmentTag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        // The transaction is committed only when a fragment is found; otherwise it is left unused.
        if (fragment != null) {
            transaction.remove(fragment)
                    .commitAllowingStateLoss();
        }
    }
}
