/*
 * Draws a date header band above the first course of each run of consecutive courses that share
 * the same createTime in a RecyclerView. getItemOffsets reserves topOffset pixels above those
 * rows, and onDraw paints a background rectangle plus the bold date text into that gap. Both rely
 * on isDateHeader reading the shared courses list, so its indexes must match the adapter
 * positions.
 */
package elearning.qsxt.course.train.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseLiveResponse;

import java.util.List;

public class DateItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private List<CourseLiveResponse> courses;
    int textSize;
    int textPadding;
    int topOffset;
    public DateItemDecoration(Context context, List<CourseLiveResponse> courses) {
        this.context = context;
        this.courses = courses;
        // Sizes are resolved once to pixels; topOffset is both the reserved gap and the painted
        // band height.
        topOffset = this.context.getResources().getDimensionPixelSize(R.dimen.dp_value_36);
        textSize = this.context.getResources().getDimensionPixelSize(R.dimen.sp_14);
        textPadding = this.context.getResources().getDimensionPixelSize(R.dimen.dp_value_12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Detached or removed views report NO_POSITION, which isDateHeader turns into no offset.
        if (isDateHeader(position)) {
            outRect.set(0, topOffset, 0, 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isDateHeader(position)) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band ends at the child's margin-box top, including translation, so it
                // follows items while they animate.
                int bottom = (int) (child.getTop() + layoutParams.topMargin + child.getTranslationY());
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(context.getResources().getColor(R.color.study_course_bg)); //背景色
                c.drawRect(0, bottom - topOffset, c.getWidth(), bottom, paint);
                paint.setTextSize(textSize);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(context.getResources().getColor(R.color.text_color_gray));
                Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
                paint.getFontMetrics(fontMetrics);
                // Centres the text in the band. For example, with bottom 100, topOffset 36, ascent
                // -13 and descent 3: 100 - 18 - (-10)/2 = 87. topOffset/2 uses integer division.
                float baselineY = bottom - topOffset/2 - (fontMetrics.descent + fontMetrics.ascent)/2;
                c.drawText(getDateText(position), textPadding, baselineY, paint);
            }
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    private boolean isDateHeader(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // Position 0 always starts a group; later rows start one only when their createTime
        // differs from the row before, and TextUtils.equals treats two nulls as equal.
        if (position == 0) {
            return true;
        } else {
            return !TextUtils.equals(courses.get(position).getCreateTime(), courses.get(position - 1).getCreateTime());
        }
    }

    private String getDateText(int position) {
        String date = courses.get(position).getCreateTime();
        // A null createTime is drawn as an empty label.
        return date == null ? "" : date;
    }

}
