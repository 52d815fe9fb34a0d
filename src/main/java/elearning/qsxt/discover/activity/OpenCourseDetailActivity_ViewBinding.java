/*
 * Binds the activity's view fields to views in its inflated layout in the ButterKnife manner. The
 * constructor looks up each required id under the given root view and assigns it to the matching
 * non-private field of the activity. unbind nulls those same fields and the stored activity, and a
 * second call throws IllegalStateException.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.discover.view.ReservationInfoBottomView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OpenCourseDetailActivity_ViewBinding implements Unbinder
{
    private OpenCourseDetailActivity activity;

    /**
     * Must run after the layout is inflated, because every lookup is required; a missing id or a
     * wrong view type makes ButterKnife's Utils throw, with the quoted field name in the message.
     */
    public OpenCourseDetailActivity_ViewBinding(OpenCourseDetailActivity activity, View view)
    {
        this.activity = activity;
        activity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", CustomTitleBar.class);
        activity.titleBarDividingLive = Utils.findRequiredView(view, R.id.title_bar_dividing_live, "field 'titleBarDividingLive'");
        activity.titleBarContainer = Utils.findRequiredViewAsType(view, R.id.title_bar_container, "field 'titleBarContainer'", RelativeLayout.class);
        activity.titleBarLeftIcon = Utils.findRequiredViewAsType(view, R.id.title_bar_left_icon, "field 'titleBarLeftIcon'", ImageView.class);
        activity.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", RelativeLayout.class);
        activity.statusBarCoverView = Utils.findRequiredView(view, R.id.status_bar_cover_view, "field 'statusBarCoverView'");
        activity.coverView = Utils.findRequiredViewAsType(view, R.id.cover_view, "field 'coverView'", ImageView.class);
        activity.scrollContent = Utils.findRequiredViewAsType(view, R.id.scroll_content, "field 'scrollContent'", NestedScrollView.class);
        activity.magicIndicator = Utils.findRequiredViewAsType(view, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        activity.divideLine = Utils.findRequiredView(view, R.id.divide_line, "field 'divideLine'");
        activity.reservationInfoView = Utils.findRequiredViewAsType(view, R.id.reservation_info_view, "field 'reservationInfoView'", ReservationInfoBottomView.class);
    }

    @Override
    public void unbind()
    {
        // Copied to a local before this.activity is cleared so the fields can still be nulled; the
        // null check makes a repeated unbind fail loudly.
        OpenCourseDetailActivity activity = this.activity;
        if (activity == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // A null activity reference afterwards marks the binding as cleared.
        this.activity = null;
        activity.titleBar = null;
        activity.titleBarDividingLive = null;
        activity.titleBarContainer = null;
        activity.titleBarLeftIcon = null;
        activity.mContainer = null;
        activity.statusBarCoverView = null;
        activity.coverView = null;
        activity.scrollContent = null;
        activity.magicIndicator = null;
        activity.divideLine = null;
        activity.reservationInfoView = null;
    }
}
