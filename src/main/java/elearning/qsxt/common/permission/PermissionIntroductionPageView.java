/*
 * Page view showing up to two permission intros in fixed slots, filling each slot's icon, title
 * and description from resource ids. The layout is inflated in the constructor, and a null item
 * leaves its slot as the layout defines it.
 */
package elearning.qsxt.common.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elearning.disposable.R;

/**
 * 权限介绍内容页面
 */
public class PermissionIntroductionPageView extends LinearLayout {

    public PermissionIntroductionPageView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_permission_introduction_page, this);
    }

    /**
     * The adapter calls this once per page, passing the even-index item as item1.
     */
    public void bindPages(PermissionIntro item1, PermissionIntro item2) {
        if (item1 != null) {
            ((ImageView) findViewById(R.id.icon_1)).setImageResource(item1.iconRes);
            ((TextView) findViewById(R.id.title_1)).setText(item1.titleRes);
            ((TextView) findViewById(R.id.desc_1)).setText(item1.descRes);
        }
        if (item2 != null) {
            ((ImageView) findViewById(R.id.icon_2)).setImageResource(item2.iconRes);
            ((TextView) findViewById(R.id.title_2)).setText(item2.titleRes);
            ((TextView) findViewById(R.id.desc_2)).setText(item2.descRes);
        }
    }
}
