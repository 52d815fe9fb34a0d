/*
 * Row view for one navigation module: it inflates its layout into itself and fills the icon, title
 * and arrow from a NavTarget once, in the constructor. Later, updateProgress shows or hides a
 * progress area.
 */
package elearning.qsxt.course.degree.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.outline.NavTarget;
import elearning.qsxt.course.progress.Progress;

public class ModuleView extends RelativeLayout {

    private final TextView titleView;
    private final RelativeLayout itemContainer;
    private final TextView detailText;
    private final RelativeLayout progressContainer;
    private final TextView progressText;
    private final ProgressBar progressBar;

    public ModuleView(Context context, NavTarget module) {
        super(context);
        LayoutInflater.from(context).inflate(2131493372, this);
        ImageView icon = (ImageView) findViewById(R.id.icon);
        // The module's request code is used directly as the icon's image resource id.
        icon.setImageResource(module.getRequestCode());
        ImageView arrow = (ImageView) findViewById(R.id.arrow);
        // The arrow appears only when the module has a target class.
        arrow.setVisibility(module.getTargetClass() != null ? View.VISIBLE : View.GONE);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(module.getName());
        progressContainer = (RelativeLayout) findViewById(R.id.progress_container);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        detailText = (TextView) findViewById(R.id.detail_text);

        itemContainer = (RelativeLayout) findViewById(R.id.item_container);
        // Gives accessibility services the module name for the whole item.
        itemContainer.setContentDescription(module.getName());
    }

    public void updateProgress(Progress progress) {
        // A total of 0 hides the progress area instead of filling it.
        if (progress.getTotal() == 0) {
            hideProgress();
        } else {
            progressContainer.setVisibility(VISIBLE);

            detailText.setText(progress.getName());
            // Done and total fill a string resource as text; for example, 3 and 10 become the
            // arguments "3" and "10". The bar takes the percentage unchanged.
            progressText.setText(getContext().getString(2131755861, String.valueOf(progress.getDone()), String.valueOf(progress.getTotal())));
            progressBar.setProgress(progress.getPercent());
        }

    }

    private void hideProgress() {
        progressContainer.setVisibility(GONE);
        // With the progress area gone, the title text is centered.
        titleView.setGravity(Gravity.CENTER);
    }
}
