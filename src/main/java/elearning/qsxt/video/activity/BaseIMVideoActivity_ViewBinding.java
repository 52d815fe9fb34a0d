/*
 * Wires a BaseIMVideoActivity to its layout in Butter Knife style. The constructor finds each view
 * by id inside source, casts it and stores it on the activity's fields, then attaches a debounced
 * click handler to the back button. unbind reverses this by clearing those fields and the handler,
 * and may be called only once per binding.
 */
package elearning.qsxt.video.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.danmu.view.DanmuContainerView;
import com.obrario.video.view.VideoDisplayView;

import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.view.textview.ClearEditText;
import elearning.qsxt.video.view.IMVoicingView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseIMVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the binding as already released.
     */
    private BaseIMVideoActivity target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View backView;

    public BaseIMVideoActivity_ViewBinding(BaseIMVideoActivity target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another type throws, and the quoted
        // field name appears in the error message.
        target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'mPlayerContainer'", RelativeLayout.class);
        target.videoDisplayView = Utils.findRequiredViewAsType(source, R.id.video_display, "field 'videoDisplayView'", VideoDisplayView.class);
        target.mViewpagerContainer = Utils.findRequiredViewAsType(source, R.id.viewpager_container, "field 'mViewpagerContainer'", RelativeLayout.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
        target.mSpeechContainer = Utils.findRequiredViewAsType(source, R.id.speech_container, "field 'mSpeechContainer'", LinearLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mSpeechContent = Utils.findRequiredViewAsType(source, R.id.speech_content, "field 'mSpeechContent'", ClearEditText.class);
        target.mDanmuContainerView = Utils.findRequiredViewAsType(source, R.id.danmu_container, "field 'mDanmuContainerView'", DanmuContainerView.class);
        target.videoEmptyView = Utils.findRequiredViewAsType(source, R.id.video_empty_view, "field 'videoEmptyView'", RelativeLayout.class);
        target.videoEmptyTips = Utils.findRequiredViewAsType(source, R.id.video_empty_tips, "field 'videoEmptyTips'", TextView.class);
        target.recordVideoTabContainer = Utils.findRequiredViewAsType(source, R.id.record_video_tab_container, "field 'recordVideoTabContainer'", RelativeLayout.class);
        target.recordVideoTab = Utils.findRequiredViewAsType(source, R.id.record_video_tab, "field 'recordVideoTab'", TextView.class);
        target.mRaiseHandCount = Utils.findRequiredViewAsType(source, R.id.raise_hands_count, "field 'mRaiseHandCount'", TextView.class);
        target.mIMVoicingView = Utils.findRequiredViewAsType(source, R.id.voicing_view, "field 'mIMVoicingView'", IMVoicingView.class);

        // For a method binding the description names the handler method, which is used in the
        // error if the view is missing.
        View view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        // The debouncing listener drops clicks that arrive before the main thread has run again
        // after a click, so a quick double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        BaseIMVideoActivity target = this.target;
        // A second unbind throws here instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the fields ensures any later unbind call hits the check
        // above.
        this.target = null;

        target.mPlayerContainer = null;
        target.videoDisplayView = null;
        target.mViewpagerContainer = null;
        target.magicIndicator = null;
        target.viewPager = null;
        target.mSpeechContainer = null;
        target.mContainer = null;
        target.mSpeechContent = null;
        target.mDanmuContainerView = null;
        target.videoEmptyView = null;
        target.videoEmptyTips = null;
        target.recordVideoTabContainer = null;
        target.recordVideoTab = null;
        target.mRaiseHandCount = null;
        target.mIMVoicingView = null;

        // Removing the listener breaks the path from the view back to the activity through the
        // anonymous handler, which captured target.
        backView.setOnClickListener(null);
        backView = null;
    }
}
