/*
 * Draws a section header band in a RecyclerView over a list of DownloadInfo rows, above the first
 * row of each run of rows that share a course id. getItemOffsets reserves headerHeight pixels
 * above each such row. onDraw paints a background band into that gap, then a bold title taken from
 * the row's subtitle, then the smaller remark text beside it. Both passes use isSectionStart, and
 * adapter positions index straight into sections, so the list must keep the adapter's order and
 * size.
 */
package elearning.qsxt.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import elearning.qsxt.mine.download2.DownloadInfo;

import java.util.List;

public class SectionDecoration extends RecyclerView.ItemDecoration {

  private final Context context;
  /**
   * Indexed by adapter position, so it has to change in step with the adapter's data.
   */
  private final List<DownloadInfo> sections;

  private final int headerHeight;
  private final int headerTextSize;
  private final int itemTextSize;
  private final int textStartX;
  private final int textGap;

  public SectionDecoration(Context context, List<DownloadInfo> sections) {
    this.context = context;
    this.sections = sections;

    headerHeight = this.context.getResources().getDimensionPixelSize(2131165635);
    headerTextSize = this.context.getResources().getDimensionPixelSize(2131166158);
    itemTextSize = this.context.getResources().getDimensionPixelSize(2131166156);
    textStartX = this.context.getResources().getDimensionPixelSize(2131165521);
    textGap = this.context.getResources().getDimensionPixelSize(2131165694);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int position = parent.getChildAdapterPosition(view);
    // Only section-start rows get a top offset; every other row keeps the offset that super set.
    if (isSectionStart(position)) {
      outRect.set(0, headerHeight, 0, 0);
    }
  }

  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(canvas, parent, state);

    int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);

      if (isSectionStart(position)) {
        // The child's top edge includes its top margin and current translation, so the band
        // follows the row during item animations. The band fills top - headerHeight to top, which
        // is the gap reserved in getItemOffsets.
        int top = (int) (((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin
                + child.getTop() + child.getTranslationY());

        // A fresh Paint is built for each header on every frame, so no paint state carries over
        // between headers.
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        // 绘制背景矩形
        textPaint.setColor(context.getResources().getColor(2131100024));
        canvas.drawRect(0, top - headerHeight, canvas.getWidth(), top, textPaint);

        // 绘制标题文字
        textPaint.setTextSize(headerTextSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(context.getResources().getColor(2131099848));

        Paint.FontMetrics fm = new Paint.FontMetrics();
        textPaint.getFontMetrics(fm);
        // The baseline is placed so the text is centred vertically in the band. With top 100,
        // headerHeight 40, ascent -12 and descent 4, the baseline is 100 - 20 + 4 = 84.
        canvas.drawText(
                getSectionTitle(position),
                textStartX,
                top - headerHeight / 2f - (fm.ascent + fm.descent) / 2,
                textPaint);

        // 绘制副标题文字
        float titleWidth = textPaint.measureText(getSectionTitle(position));
        // The title is measured while the paint still has the header size and bold face, so the
        // subtitle starts textGap past the title's real end.
        textPaint.setTextSize(itemTextSize);
        textPaint.setColor(context.getResources().getColor(2131099921));
        // The metrics are re-read for the smaller size so the subtitle is also centred in the
        // band.
        textPaint.getFontMetrics(fm);
        canvas.drawText(
                getSectionSubtitle(position),
                textStartX + titleWidth + textGap,
                top - headerHeight / 2f - (fm.ascent + fm.descent) / 2,
                textPaint);
      }
    }
  }

  private String getSectionTitle(int pos) {
    // The school name; the catalog name in getTitle is never stored for these rows.
    String section = sections.get(pos).getSubtitle();
    return section == null ? "" : section;
  }

  /**
   * 副标题
   */
  private String getSectionSubtitle(int pos) {
    String section = sections.get(pos).getRemark();
    return section == null ? "" : section;
  }

  private boolean isSectionStart(int pos) {
    // A view without an adapter position never starts a section, and position 0 always does. For
    // course ids 5, 5, 7, positions 0 and 2 get headers.
    return pos != RecyclerView.NO_POSITION
        && (pos == 0 || sections.get(pos).getCourseId() != sections.get(pos - 1).getCourseId());
  }

}
