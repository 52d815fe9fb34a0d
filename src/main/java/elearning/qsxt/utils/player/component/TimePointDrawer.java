/*
 * Sliding drawer that lists time points, one row per Slide with its title and time, separated by
 * thin lines. The constructor binds the views through ButterKnife, and populate then builds the
 * rows. A row click reports its time to the listener, highlights that row and hides the drawer.
 * updateProgress highlights the row for a playback position and scrolls it toward the middle of
 * the list; only one row is highlighted at a time.
 */
package elearning.qsxt.utils.player.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.DateUtil;

import elearning.CApplication;

import java.util.ArrayList;
import java.util.List;

public class TimePointDrawer {
    /**
     * Rows in the order populate added them, which follows timePoints.
     */
    private final List<RelativeLayout> layouts = new ArrayList<>();
    protected SlidingDrawer drawer;
    protected ScrollView scrollview;
    protected LinearLayout container;
    protected LinearLayout handle;
    private final OnTimePointClickListener listener;
    private final Context context;
    private final Slide[] timePoints;

    public interface OnTimePointClickListener {
        void onPointSelected(int seconds);
    }

    public TimePointDrawer(Context context, ViewGroup parent, Slide[] timelines, OnTimePointClickListener listener) {
        this.context = context;
        this.timePoints = timelines;
        this.listener = listener;
        // Inflates the layout into parent and fills the drawer, scrollview, container and handle
        // fields, which the other methods rely on.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(2131493624, parent, true));
    }

    /**
     * Each separator is two one-pixel, full-width lines in different colours.
     */
    private void addSeparator() {
        LinearLayout.LayoutParams params
            = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        TextView start = new TextView(context);
        start.setLayoutParams(params);
        start.setBackgroundColor(CApplication.getAppContext().getResources().getColor(2131099707));
        container.addView(start);

        TextView end = new TextView(context);
        end.setLayoutParams(params);
        end.setBackgroundColor(CApplication.getAppContext().getResources().getColor(2131099766));
        container.addView(end);
    }

    private void hideDrawer() {
        drawer.setVisibility(View.GONE);
    }

    private void clearHighlights() {
        for (RelativeLayout l : layouts) {
            setLayoutHighlight(l, false);
        }
    }

    public void showDrawer() {
        drawer.setVisibility(View.VISIBLE);
    }

    public void openDrawer() {
        drawer.open();
    }

    private void setLayoutHighlight(RelativeLayout l, boolean highlight) {
        for (int i = 0; i < l.getChildCount(); i++) {
            TextView v = (TextView) l.getChildAt(i);
            if (highlight) {
                v.setTextColor(context.getResources().getColor(2131100049));
            } else {
                v.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Adds a separator before the first row and after each row, so n points give n rows and n + 1
     * separators; each row is tagged with its Slide for the click handler.
     */
    public void populate() {
        addSeparator();
        for (Slide entry : timePoints) {
            RelativeLayout pointView = createPointView(entry);
            pointView.setTag(entry);
            layouts.add(pointView);
            container.addView(pointView);
            addSeparator();
        }
    }

    /**
     * Returns the last point whose time does not exceed the given time, stopping at the first
     * later one, so timePoints must be in ascending order; before the first point the result is
     * null. E.g. points at 0, 60 and 120 with time 90 give the point at 60.
     */
    private Slide findPointAt(long time) {
        if (timePoints == null || timePoints.length == 0) {
            return null;
        }

        Slide result = null;
        for (Slide point : timePoints) {
            if (point.timePoint > time) {
                break;
            }
            result = point;
        }

        return result;
    }

    private RelativeLayout createPointView(Slide timePoint) {
        RelativeLayout layout = new RelativeLayout(context);
        int padding = 20;
        layout.setPadding(padding, 0, padding, 0);
        layout.setMinimumHeight(86);

        TextView prefix = new TextView(context);
        prefix.setBackgroundResource(2131231415);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Fixed ids 1 and 2 let the description's RIGHT_OF and LEFT_OF rules refer to the prefix
        // and time views within this row.
        int id = 1;
        prefix.setId(id);
        layout.addView(prefix, params);

        TextView time = new TextView(context);
        time.setText(DateUtil.transSecond2Minute(timePoint.timePoint));
        time.setTextSize(18f);
        int id2 = 2;
        time.setId(id2);
        time.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(time, params1);

        TextView description = new TextView(context);
        description.setText(timePoint.title);
        description.setTextSize(16f);
        description.setSingleLine();
        description.setTextColor(Color.WHITE);
        description.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.RIGHT_OF, prefix.getId());
        params2.addRule(RelativeLayout.LEFT_OF, time.getId());
        params2.setMargins(10, 0, 1, 0);
        layout.addView(description, params2);

        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    Slide point = (Slide) view.getTag();
                    listener.onPointSelected(point.timePoint);
                }
                // The row is highlighted and the drawer hidden even when no listener is set.
                highlight((RelativeLayout) view, true);
                hideDrawer();
            }
        });

        return layout;
    }

    public void updateProgress(long position) {
        if (layouts.size() == 0) {
            return;
        }

        try {
            // Any exception here, including a null result when no point is at or before the
            // position, is caught and printed, so progress updates never throw.
            int index = findPointAt(position).index;
            highlight(layouts.get(index), true);

            // Rows are taken as 88 px tall, and y is the bottom of the current row. With index 4,
            // y is 440: in a 600 px view, 440 is at least 300, so it scrolls to 140; in a 300 px
            // view it scrolls to 440 minus 150, which is 290.
            int lineHeight = 88;
            int lineToScroll = index + 1;
            int y = lineHeight * lineToScroll;

            if (scrollview.getHeight() < y) {
                int targetY = Math.abs(y - scrollview.getHeight() / 2);
                scrollview.scrollTo(0, targetY);
            } else {
                if (y < scrollview.getHeight() / 2) {
                    scrollview.scrollTo(0, 0);
                } else {
                    scrollview.scrollTo(0, y - scrollview.getHeight() / 2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void highlight(RelativeLayout layout, boolean highlight) {
        if (layout == null) {
            return;
        }
        // Clearing every row first keeps exactly one row highlighted.
        clearHighlights();

        setLayoutHighlight(layout, highlight);
    }
}
