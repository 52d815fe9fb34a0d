/*
 * Binds lesson entries to list rows, each with a two-digit index, a name colored by whether it
 * matches the selected id, lock and live indicators, and a status line. Type 1 entries take their
 * status text and color from a switch on getStatus, and other entries use getStatusText. Time text
 * goes through formatTime, whose format depends on the shortTimeFormat flag given at construction.
 * Callers set selectedId through setSelectedId, and each later bind of a row reads it.
 */
package elearning.qsxt.course.adapter5;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.LessonDetailResponse;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

/**
 * 课程列表
 */

public class LessonDetailAdapter extends BaseQuickAdapter<LessonDetailResponse, BaseViewHolder> {

    /**
     * Stays false with the two-argument constructor, so times then use the format that includes
     * the year.
     */
    private boolean shortTimeFormat;

    public LessonDetailAdapter(int layoutResId, List<LessonDetailResponse> data) {
        super(layoutResId, data);
    }

    public LessonDetailAdapter(int layoutResId, List<LessonDetailResponse> data,
                               boolean shortTimeFormat) {
        super(layoutResId, data);
        this.shortTimeFormat = shortTimeFormat;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LessonDetailResponse item) {
        // One-based row number, padded below 10, so position 3 shows "03" and 12 shows "12".
        int position = helper.getAdapterPosition() + 1;

        // A null or empty selected id leaves every row in the normal color; only the row whose id
        // equals it gets the theme color.
        int color = !TextUtils.isEmpty(getSelectedId()) && getSelectedId().equals(item.getId()) ?
                ResourceUtils.getColor(R.color.theme_green) : ResourceUtils.getColor(2131099760);
        helper.setText(2131298138, position < 10 ? "0" + position : "" + position)
                .setText(butterknife.R.id.title, item.getName())
                .setTextColor(butterknife.R.id.title, color)
                .setGone(2131297528, isLocked(item))
                .setGone(2131297177, item.isLiving() || item.isLivingAbnormal());

        // For type 1, status 0 shows the planned begin time, -1, 1 and 2 share one text, 3 and 5
        // share another, and 4 shows the duration in H:M:S. Any other status sets nothing, so a
        // recycled row keeps the status text from its earlier bind.
        if(item.getType() == 1) {
            switch (item.getStatus()) {
                case 0:
                    helper.setText(2131297510, ResourceUtils.getFormattedString(2131755504,
                            new Object[]{formatTime(item.getPlanBeginTime())}));
                    helper.setTextColor(2131297510, ResourceUtils.getColor(2131099921));
                    break;
                case -1:
                case 1:
                case 2:
                    helper.setText(2131297510, ResourceUtils.getString(2131756708));
                    helper.setTextColor(2131297510, ResourceUtils.getColor(2131099886));
                    break;
                case 3:
                case 5:
                    helper.setText(2131297510, ResourceUtils.getString(2131756707));
                    helper.setTextColor(2131297510, ResourceUtils.getColor(2131099886));
                    break;
                case 4:
                    helper.setText(2131297510, ResourceUtils.getFormattedString(2131756706,
                            new Object[]{DateUtil.transSecond2HMS((int) (item.getDuration() / 1000))}));
                    helper.setTextColor(2131297510, ResourceUtils.getColor(2131099921));
                    break;
            }
        }else {
            helper.setText(2131297510, getStatusText(item));
            helper.setTextColor(2131297510, ResourceUtils.getColor(2131099921));
        }

    }

    /**
     * Live videos are locked while they have not started; other entries use the record-lock flag.
     */
    private boolean isLocked(LessonDetailResponse item) {
        return item.isLiveVideo() ? item.isNoStart() : item.isRecordVideoLock();
    }

    private String formatTime(long time) {
        return shortTimeFormat ? DateUtil.getDetilTime(time) : DateUtil.getDetilTimeWithYear(time);
    }

    /**
     * Locked entries show the planned begin time; others show the duration, which is converted
     * from milliseconds, so 3723000 becomes 3723 seconds before transSecond2HMS formats it.
     */
    private String getStatusText(LessonDetailResponse item) {
        String msg;
        if(item.isRecordVideoLock()) {
            msg = ResourceUtils.getFormattedString(2131755504, new Object[]{formatTime(item.getPlanBeginTime())});
        }else {
            msg = ResourceUtils.getFormattedString(2131756706, new Object[]{DateUtil.transSecond2HMS((int) (item.getDuration() / 1000))});
        }
        return msg;
    }

    /**
     * Null until setSelectedId is called. Setting it does not rebind rows, so the caller has to
     * refresh the list to show the new highlight.
     */
    private String selectedId;
    private String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
