/*
 * Draws color dividers between RecyclerView rows only at positions the supplied PositionFilter
 * accepts, passing height, color and left margin to ColorDividerDecoration.
 */
package elearning.qsxt.mine.studymanifest;

import androidx.recyclerview.widget.RecyclerView;

import elearning.qsxt.discover.view.ColorDividerDecoration;

public class StudyManifestItemDecoration extends ColorDividerDecoration {
    private final PositionFilter filter;

    public StudyManifestItemDecoration(int dividerHeight, int dividerColor, int leftMarginPx, PositionFilter filter) {
        super(dividerHeight, dividerColor, leftMarginPx);
        this.filter = filter;
    }

    @Override
    public boolean shouldDrawDivider(int position, RecyclerView adapter) {
        // Returns the filter's answer for the position unchanged; the RecyclerView argument is not
        // consulted.
        return this.filter.filterPosition(position);
    }

    public interface PositionFilter {
        boolean filterPosition(int position);
    }
}
