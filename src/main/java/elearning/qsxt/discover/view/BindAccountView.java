/*
 * Shows a prompt to bind an account. go_bind opens AccountBindActivity, and close_btn records the
 * choice through BindHideFlag and hides the view.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import edu.zalteno.qsxt.R;
import elearning.qsxt.common.userverify.activity.AccountBindActivity;
import elearning.qsxt.utils.cache.userbind.BindHideFlag;

public class BindAccountView extends LinearLayout {
    public BindAccountView(Context context) {
        this(context, null);
    }

    public BindAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view, so the bind that follows finds go_bind and
        // close_btn among its children.
        LayoutInflater.from(context).inflate(2131493166, this);
        ButterKnife.bind(this);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.go_bind:
                getContext().startActivity(new Intent(getContext(), AccountBindActivity.class));
                break;

            case R.id.close_btn:
                // The flag is set before hiding, so code that reads BindHideFlag can keep the
                // prompt hidden later.
                BindHideFlag.setBindHidden(true);
                this.setVisibility(View.GONE);
                break;
        }
    }
}
