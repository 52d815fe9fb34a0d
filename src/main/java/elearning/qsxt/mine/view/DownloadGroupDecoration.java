/*
 * Splits a RecyclerView download list into groups of consecutive items that share a classId.
 * getItemOffsets reserves headerHeight pixels above the first item of each group. onDraw paints a
 * header band in that space, with the school name in bold and the class name in smaller grey text
 * after it. isGroupHeader makes the decision in both places, indexing the items list by adapter
 * position, so the list must match the adapter's order.
 */
package elearning.qsxt.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import edu.zalteno.qsxt.R;

import elearning.qsxt.mine.model.DownloadResource;

import java.util.List;

public class DownloadGroupDecoration extends RecyclerView.ItemDecoration {
    private Context            context;
    /**
     * This list is held by reference, so changes the adapter makes to the same list are seen here.
     */
    private List<DownloadResource> items;

    /**
     * Pixel sizes read from dimension resources once, in the constructor.
     */
    int headerHeight;
    int titleTextSize;
    int subtitleTextSize;
    int textPadding;
    int subtitleSpacing;

    public DownloadGroupDecoration(Context context, List<DownloadResource> items) {
        this.context = context;
        this.items = items;

        headerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.dp_value_36);
        titleTextSize = this.context.getResources().getDimensionPixelSize(R.dimen.sp_16);
        subtitleTextSize = this.context.getResources().getDimensionPixelSize(R.dimen.sp_12);
        textPadding = this.context.getResources().getDimensionPixelSize(R.dimen.dp_value_12);
        subtitleSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.dp_value_8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A view with no adapter position, such as one being removed, gets NO_POSITION, and
        // isGroupHeader then reserves no header space.
        int position = parent.getChildAdapterPosition(view);

        if (isGroupHeader(position)) {
            // Only the top inset is set, so the header sits above the item and nothing is added to
            // its sides or bottom.
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(child);

            if (isGroupHeader(position)) {
                // The top margin and translationY are added so that the header band follows the
                // item while it animates.
                int top = (int) (child.getTop() + ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin + child.getTranslationY());

                Paint groupPaint = new Paint();
                groupPaint.setAntiAlias(true);
                groupPaint.setStyle(Paint.Style.FILL);
                groupPaint.setColor(context.getResources().getColor(R.color.study_course_bg));
                // The band fills exactly the headerHeight gap reserved in getItemOffsets, across
                // the full canvas width.
                c.drawRect(0, top - headerHeight, c.getWidth(), top, groupPaint);

                //Title
                groupPaint.setTextSize(titleTextSize);
                groupPaint.setTypeface(Typeface.DEFAULT_BOLD);
                groupPaint.setColor(context.getResources().getColor(R.color.color_FF333333));
                Paint.FontMetrics titlePaintFontMetrics = new Paint.FontMetrics();
                groupPaint.getFontMetrics(titlePaintFontMetrics);
                // The baseline sits at the header's centre minus half of (ascent + descent). For
                // example, with top 200 and headerHeight 36 the centre is 182, and with ascent -15
                // and descent 4 the baseline is 182 + 5.5 = 187.5.
                c.drawText(titleAt(position),
                        textPadding,
                        top - headerHeight / 2 - (titlePaintFontMetrics.ascent + titlePaintFontMetrics.descent) / 2,
                        groupPaint);

                //Subtitle (same paint, so it keeps the title's typeface)
                float titleWidth = groupPaint.measureText(titleAt(position));
                // titleWidth was measured while the paint still had the title size, so it gives
                // the true width of the drawn title.
                groupPaint.setTextSize(subtitleTextSize);
                groupPaint.setColor(context.getResources().getColor(R.color.color_FF999999));
                Paint.FontMetrics subtitlePaintFontMetrics = new Paint.FontMetrics();
                groupPaint.getFontMetrics(subtitlePaintFontMetrics);
                // The subtitle starts at textPadding + subtitleSpacing + titleWidth, just right of
                // the title, and is centred vertically in the same way.
                c.drawText(subtitleAt(position),
                        textPadding + subtitleSpacing + titleWidth,
                        top - headerHeight / 2 - (subtitlePaintFontMetrics.ascent + subtitlePaintFontMetrics.descent) / 2,
                        groupPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    /**
     * Example: with classIds [7, 7, 9], only positions 0 and 2 are headers. Position 0 is always a
     * header, since it has no item before it.
     */
    private boolean isGroupHeader(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        return items.get(position).getClassId() != items.get(position - 1).getClassId();
    }

    private String titleAt(int position) {
        // A null name becomes an empty string so that drawText and measureText receive non-null
        // text.
        String text = items.get(position).getSchoolName();
        return text == null ? "" : text;
    }

    private String subtitleAt(int position) {
        String text = items.get(position).getClassName();
        return text == null ? "" : text;
    }
}
