/*
 * Screen that hosts a PlayLiveFragment: onCreate keeps the display on and adds the fragment, built
 * from the intent's "videoBundleTag" bundle, to the player container. On finish it returns the
 * pending study record's content id with result code 10002, then flushes pending records through
 * the shared StudyRecordUploader. On destroy it reloads course details unless the fragment says it
 * is live now, then releases the fragment.
 */
package elearning.qsxt.qiniu;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.WindowManager;

import com.obrario.libbase.instance.InstanceCache;

import edu.zalteno.qsxt.R;

import elearning.bean.request.UploadRecordRequest;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.StudyRecordUploader;
import elearning.qsxt.course.coursecommon.manager.CourseDetailManager;

public class LiveActivity extends BasicActivity  {

    private PlayLiveFragment liveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        addPlayerFragment();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    protected void initTitleBar() {
    }

    private void addPlayerFragment() {
        liveFragment = new PlayLiveFragment();
        // getBundleExtra returns null when the extra is missing, and the fragment then gets no
        // arguments.
        liveFragment.setArguments(getIntent().getBundleExtra("videoBundleTag"));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.player_container, liveFragment);
        transaction.commit();
    }

    @Override
    protected String getTitleBarTitle() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return  R.layout.activity_live_view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(liveFragment != null){
            // Course details are reloaded only when isLiveNow() returns false.
            if(!liveFragment.isLiveNow()){
                CourseDetailManager.getInstance().reload();
            }
            liveFragment.release();
        }

    }

    @Override
    public void finish() {
        onBack();
        super.finish();
    }

    private void onBack() {
        setUploadResult(InstanceCache.getInstance(StudyRecordUploader.class).getPendingRequest());
        InstanceCache.getInstance(StudyRecordUploader.class).flushPending();
    }

    private void setUploadResult(UploadRecordRequest result) {
        // Only the first record info is used; its content id goes back under "videoId".
        if (result != null && result.getRecordInfos().get(0) != null) {
            Intent intent = new Intent();
            intent.putExtra("videoId", result.getRecordInfos().get(0).getContentId());
            setResult(10002, intent);
        }
    }

    @Override
    public String getPageName() {
        UploadRecordRequest pendingRequest = InstanceCache.getInstance(StudyRecordUploader.class).getPendingRequest();
        // Returns null when no upload is pending, otherwise the first record's content id.
        return pendingRequest == null ? null : pendingRequest.getRecordInfos().get(0).getContentId();
    }

    @Override
    public String getContentType() {
        return "live";
    }
}
