/*
 * Shows a resource's title and a metadata row of popularity, duration, source label, date and
 * time, and lets a long title fold to one line. Callers chain the setters, each of which returns
 * this and reveals its own view, so only the fields that were set appear. foldTitleIfEllipsized
 * waits for the next layout pass to see whether the title was cut short. If it was, it collapses
 * the title and shows the fold button. Later taps toggle through onClickFoldBtn, which shares the
 * folded flag.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

public class ResourceTitleInfoView  extends LinearLayout{
    TextView resourceTitle;
    ImageView foldBtn;
    TextView popularity;
    TextView duration;
    TextView resourceFromNet;
    TextView infoDate;
    TextView infoTime;

    /**
     * True while the title is held to one line; starts false.
     */
    private boolean folded;

    public ResourceTitleInfoView(Context context) {
        this(context, null);
    }

    public ResourceTitleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.resource_title_info_layout, this);

        ButterKnife.bind(this);
    }

    public ResourceTitleInfoView setTitle(String title) {
        resourceTitle.setText(title);
        return this;
    }

    public ResourceTitleInfoView makeTitleBold() {
        resourceTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return this;
    }

    // 热度
    public ResourceTitleInfoView setPopularity(int playTimes) {
        // Concatenating with an empty string gives the plain decimal count, e.g. 1500 becomes
        // "1500".
        popularity.setText(playTimes + "");
        popularity.setVisibility(VISIBLE);

        return this;
    }

    // 时长
    public ResourceTitleInfoView setDuration(int duration) {
        // Negative values leave the view hidden. The input is in milliseconds, and integer
        // division drops the remainder, so 90500 passes 90 seconds.
        if (duration >= 0) {
            this.duration.setText(DateUtil.transSecond2HMS(duration / 1000));
            this.duration.setVisibility(VISIBLE);
        }

        return this;
    }

    public ResourceTitleInfoView setResourceFromNet(boolean fromStandAlone) {
        // Inverted: true hides the label, false shows it.
        resourceFromNet.setVisibility(fromStandAlone ? GONE : VISIBLE);

        return this;
    }

    public ResourceTitleInfoView setInfoDate(Long date) {
        infoDate.setText(DateUtil.getDate(date, "yyyy-MM-dd"));
        infoDate.setVisibility(VISIBLE);

        return this;
    }

    public ResourceTitleInfoView setInfoTime(Long time) {
        infoTime.setText(DateUtil.getDate(time, "HH:mm:ss"));
        infoTime.setVisibility(VISIBLE);

        return this;
    }

    public void foldTitleIfEllipsized() {
        resourceTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the check runs only on the first layout after the call, and the
                // relayout caused by folding does not trigger it again.
                resourceTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int lineCount = resourceTitle.getLineCount();
                Layout layout = resourceTitle.getLayout();
                // Only the last line is checked, because that is where the ellipsis lands when
                // text runs out of lines; e.g. a two-line title cut by five characters gives 5 and
                // folds.
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    resourceTitle.setSingleLine(true);
                    foldBtn.setVisibility(VISIBLE);
                    resourceTitle.requestLayout();
                    folded = true;
                }
            }
        });
    }

    @OnClick
    public void onClickFoldBtn() {
        // A first tap before any automatic fold sets folded to true and collapses the title.
        folded = !folded;
        resourceTitle.setSingleLine(folded);
        // The icon follows the new state: fold icon while collapsed, unfold icon while expanded.
        foldBtn.setImageResource(folded ? R.drawable.title_fold_btn : R.drawable.title_unfold_btn);
        resourceTitle.requestLayout();
    }

}
