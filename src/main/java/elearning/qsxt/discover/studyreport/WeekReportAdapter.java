/*
 * Pages through weekly study reports in a ViewPager, one page per StudyReportDetail in the list
 * given to the constructor. instantiateItem reuses a holder from recycledHolders when one is free
 * and otherwise inflates a new page. It then binds the week's data and wires the share button to
 * the listener set through setOnShareViewClickListener. destroyItem removes the page and returns
 * its holder to the pool. The holder is the page key, so isViewFromObject compares its item view.
 * getItemPosition always answers POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package elearning.qsxt.discover.studyreport;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.StudyReport;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.UiUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WeekReportAdapter extends PagerAdapter {
    /**
     * The list is held by reference and getCount reads its size on each call, so a caller that
     * changes it must call notifyDataSetChanged.
     */
    private List<StudyReport.StudyReportDetail> reportDetails;

    /**
     * Pool of detached holders: instantiateItem takes from the front and destroyItem appends, so
     * no more holders exist than the most pages ever alive at once.
     */
    private List<WeekReportViewHolder> recycledHolders = new ArrayList<>();

    public WeekReportAdapter(List<StudyReport.StudyReportDetail> reportDetails) {
        this.reportDetails = reportDetails;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        WeekReportViewHolder holder = (WeekReportViewHolder) object;
        // The holder stands for the page, so its item view is what was added to container and must
        // be removed here before pooling.
        container.removeView(holder.getItemView());
        recycledHolders.add(holder);
    }

    @Override
    public int getCount() {
        return reportDetails.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale after notifyDataSetChanged, so each is destroyed and
        // rebuilt with fresh data rather than left showing an old week.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WeekReportViewHolder holder;
        if (recycledHolders.size() == 0) {
            holder = new WeekReportViewHolder(
                    LayoutInflater.from(container.getContext()).inflate(2131493270, container, false)
            );
        } else {
            // A reused holder keeps the views and any click listener from its last page until bind
            // and the listener below overwrite them.
            holder = recycledHolders.remove(0);
        }
        holder.bind(reportDetails.get(position));
        container.addView(holder.getItemView());
        // Read after bind, since bind computes it. The position and poster id are captured per
        // page, so the share callback reports the values this page was built with.
        int posterResId = holder.getPosterResId();
        if (shareViewClickListener != null) {
            holder.shareView.setOnClickListener(v -> {
                // Checked again at click time because the listener field may have been cleared
                // after the page was built.
                if (shareViewClickListener != null) {
                    shareViewClickListener.onShareClick(position, posterResId);
                }
            });
        }
        return holder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((WeekReportViewHolder) object).getItemView();
    }

    class WeekReportViewHolder {
        ImageView posterView;
        TextView inspirationView;
        TextView studyLengthView;
        TextView answersCountView;

        TextView latestStudyTime;
        TextView latestStudyTimeLabel;

        View shareView;

        View firstDivider;
        View secondDivider;
        View middleDivider;

        private View itemView;
        private int posterResId;

        public WeekReportViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
        }

        public void bind(StudyReport.StudyReportDetail detail) {
            // The poster is chosen from the countTime of the first entry; with no entries, the id
            // is 0 and the image is cleared, so a recycled holder does not show the previous
            // week's poster.
            if (!ListUtil.isEmpty(detail.getReportDetails())) {
                posterResId = getPosterResourceForTime(detail.getReportDetails().get(0).getCountTime());
                posterView.setImageResource(posterResId);
            } else {
                posterResId = 0;
                posterView.setImageDrawable(null);
            }
            inspirationView.setText(detail.getInspiration());
            studyLengthView.setText(UiUtil.formatDurationSpan(detail.getStudyTime()));
            answersCountView.setText(UiUtil.formatCountSpan(detail.getSubmitQuestions()));
            long cutLen = 0;
            // When both times are zero there is no study record, and the time row gives way to the
            // middle divider. Otherwise the earliest time takes priority over the latest one, and
            // each has its own label text.
            if (detail.getEarliestStudyTime() == 0 && detail.getLatestStudyTime() == 0) {
                updateDividerVisibility(true);
            } else {
                updateDividerVisibility(false);
                if (detail.getEarliestStudyTime() != 0) {
                    latestStudyTimeLabel.setText(2131756762);
                    cutLen = detail.getEarliestStudyTime();
                } else if (detail.getLatestStudyTime() != 0) {
                    latestStudyTimeLabel.setText(2131756763);
                    cutLen = detail.getLatestStudyTime();
                }
                // The two Points and the two SpanStyles, with sizes 12 and 21 and their colours,
                // are passed in matching order for the formatted week time.
                latestStudyTime.setText(
                        UiUtil.applySpans(
                                DateUtil.formatWeekTime(cutLen),
                                new Point[]{new Point(0, 2), new Point(2, 7)},
                                new UiUtil.SpanStyle[]{
                                        new UiUtil.SpanStyle(12, itemView.getContext().getResources().getColor(2131099921)),
                                        new UiUtil.SpanStyle(21, itemView.getContext().getResources().getColor(2131099848))
                                }
                        )
                );
            }
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * 依据周报时间按周循环选取海报图片
         */
        private int getPosterResourceForTime(int createTime) {
            //基准日期，为周日
            final int baseDate = 20200223;

            // Parsing both dates in UTC keeps their difference an exact multiple of a day, so
            // dividing by a week's milliseconds gives whole weeks; createTime must be a yyyyMMdd
            // number.
            DateFormat df = new SimpleDateFormat("yyyyMMdd");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date baseDateCalendar = null;
            try {
                baseDateCalendar = df.parse(String.valueOf(baseDate));
                Date curDateCalendar = df.parse(String.valueOf(createTime));

                long baseLongDate = baseDateCalendar.getTime();
                long curMillis = curDateCalendar.getTime() - baseLongDate;

                // A week is 604,800,000 ms, which fits in an int.
                int oneWeekMillis = 24 * 60 * 60 * 1000 * 7;
                // Java division truncates toward zero, so a negative difference is shifted by one
                // week less one millisecond to round down instead. One day before the base gives
                // -691,199,999 / 604,800,000 = -1 rather than 0.
                if (curMillis < 0) {
                    curMillis = curMillis - oneWeekMillis + 1;
                }
                int curWeek = (int) (curMillis / oneWeekMillis);
                int loopCount = 9;
                // Nine posters rotate by week. One week after the base gives poster1, while the -1
                // above gives -1 % 9 = -1, which becomes 8. The id is then looked up by the name
                // "week_report_poster" plus that index.
                curWeek = curWeek % loopCount;
                if (curWeek < 0) {
                    curWeek = curWeek + loopCount;
                }
                return ResourceUtils.getDrawableId(itemView.getContext(),"week_report_poster"+ curWeek);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only when either date fails to parse, in which case the fixed fallback
            // drawable is used.
            return 2131232351;
        }

        public int getPosterResId() {
            return posterResId;
        }

        /**
         * recordNone true hides the time, its label and the two outer dividers and shows
         * middleDivider; false does the reverse.
         */
        private void updateDividerVisibility(boolean recordNone) {
            firstDivider.setVisibility(recordNone ? View.GONE : View.VISIBLE);
            secondDivider.setVisibility(recordNone ? View.GONE : View.VISIBLE);
            latestStudyTime.setVisibility(recordNone ? View.GONE : View.VISIBLE);
            latestStudyTimeLabel.setVisibility(recordNone ? View.GONE : View.VISIBLE);
            middleDivider.setVisibility(recordNone ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Read both when pages are built and when the share view is clicked. Setting it only affects
     * pages instantiated afterwards, since existing pages got a listener, or none, at build time.
     */
    private OnShareViewClickListener shareViewClickListener;

    public void setOnShareViewClickListener(OnShareViewClickListener shareViewClickListener) {
        this.shareViewClickListener = shareViewClickListener;
    }

    public interface OnShareViewClickListener {
        /**
         * position is the page index and posterResId is the id chosen for that page, or 0 when the
         * week has no entries.
         */
        void onShareClick(int position, int posterResId);
    }
}
