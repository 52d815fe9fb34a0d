/*
 * Looks up the introduction screen's views in the source layout and assigns them to the
 * package-private fields of DiscoverCourseBaseIntroductionActivity, and unbind clears all of them.
 * Most lookups are required and throw if the id is absent. detailTopView and introductionContainer
 * use optional lookups, so they are null in layouts that lack them and callers must check for
 * that. The ids come from com.obrario.libcommon.R, which must define them. The title text, share
 * and add-resource buttons are not bound here; initTitleBar finds them inside the title bar's
 * option menu.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.discover.view.DiscoverDetailTopView;

public class DiscoverCourseBaseIntroductionActivity_ViewBinding implements Unbinder {
    private DiscoverCourseBaseIntroductionActivity target;

    public DiscoverCourseBaseIntroductionActivity_ViewBinding(DiscoverCourseBaseIntroductionActivity target, View source) {
        this.target = target;

        target.courseCoverImg = Utils.findRequiredViewAsType(source, R.id.course_cover_img, "field 'courseCoverImg'", ImageView.class);
        // Optional lookup: the field is null when the layout has no detail_top_view.
        target.detailTopView = Utils.findOptionalViewAsType(source, R.id.detail_top_view, "field 'detailTopView'", DiscoverDetailTopView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.introductionContainer = Utils.findOptionalViewAsType(source, R.id.introduction_container, "field 'introductionContainer'", LinearLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CustomTitleBar.class);
        target.titleBarContainer = Utils.findRequiredViewAsType(source, R.id.title_bar_container, "field 'titleBarContainer'", RelativeLayout.class);
        target.titleBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.title_bar_left_icon, "field 'titleBarLeftIcon'", ImageView.class);
        target.titleBarDividingLive = Utils.findRequiredView(source, R.id.title_bar_dividing_live, "field 'titleBarDividingLive'");
        target.statusBarCoverView = Utils.findRequiredView(source, R.id.status_bar_cover, "field 'statusBarCoverView'");
    }

    @Override
    public void unbind() {
        DiscoverCourseBaseIntroductionActivity target = this.target;
        // A second call to unbind throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.courseCoverImg = null;
        target.detailTopView = null;
        target.mContainer = null;
        target.introductionContainer = null;
        target.titleBar = null;
        target.titleBarContainer = null;
        target.titleBarLeftIcon = null;
        target.titleBarDividingLive = null;
        target.statusBarCoverView = null;
    }
}
