/*
 * Binds the four views of FeaturedStudyListActivity by id from the source view into its
 * package-private fields, and unbind sets them back to null. Utils.findRequiredViewAsType throws
 * when a view is absent or of another type, naming the field in its message.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.discover.view.SearchConditionSelectView;

public class FeaturedStudyListActivity_ViewBinding implements Unbinder {
    private FeaturedStudyListActivity target;

    public FeaturedStudyListActivity_ViewBinding(FeaturedStudyListActivity target, View source) {
        this.target = target;

        target.conditionSelectView = Utils.findRequiredViewAsType(source, 2131296763, "field 'conditionSelectView'", SearchConditionSelectView.class);
        target.studyItemList = Utils.findRequiredViewAsType(source, 2131298266, "field 'studyItemList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FeaturedStudyListActivity target = this.target;
        // target is nulled just below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conditionSelectView = null;
        target.studyItemList = null;
        target.mRefreshLayout = null;
        target.mContainer = null;
    }
}
