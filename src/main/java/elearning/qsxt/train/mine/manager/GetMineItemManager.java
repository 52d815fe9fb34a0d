/*
 * Builds the ordered list of entries for the "mine" page from an integer id array in resources.
 * getData takes the array from getPageIds, chosen by App.isDegree and App.isLearningStatus, and
 * turns each id into a MineItem through getMineItem, skipping the nulls. The needSpaceLine field
 * carries state from one getMineItem call to the next, so ids must be handled in array order
 * within one getData run.
 */
package elearning.qsxt.train.mine.manager;

import android.content.Context;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.mine.activity.CaptureActivity;
import elearning.qsxt.degree.find.live.activity.LiveCourseListActivity;
import elearning.qsxt.degree.more.PersonActivity;
import elearning.qsxt.degree.more.SettingActivity;
import elearning.qsxt.degree.more.news.NewsListActivity;
import elearning.qsxt.degree.more.score.MyCourseScoreActivity;
import elearning.qsxt.degree.payments.activity.HistoryOrdersActivity;
import elearning.qsxt.degree.payments.activity.ProductPayActivity;
import elearning.qsxt.train.mine.activity.MeActivity;
import elearning.qsxt.train.mine.activity.MyTopicsActivity;
import elearning.qsxt.train.mine.activity.SettingsActivity;
import elearning.qsxt.train.mine.activity.feedback.HelpFeedback;
import elearning.qsxt.train.mine.model.MineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的模块的布局
 */
public class GetMineItemManager {

    public Context context;
    /**
     * Set to true by a 0 id and read by the next item that is built. It starts false and is reset
     * after every non-zero id. getData does not reset it, so a 0 at the end of the array would
     * carry over to the first item of the next getData call.
     */
    private boolean needSpaceLine;

    public GetMineItemManager(Context context) {

        this.context = context;
        needSpaceLine = false;
    }

    /**
     * Builds a new list on each call. An empty id array gives an empty list.
     */
    public List<MineItem> getData() {
        List<MineItem> list = new ArrayList<MineItem>();
        int[] pageIds = getPageIds();

        for (int pageId : pageIds) {
            MineItem mineItem = getMineItem(pageId);
            // Only id 0 returns null, so the divider is the one id left out of the list.
            if (mineItem != null) {
                list.add(mineItem);
            }
        }

        return list;
    }

    private MineItem getMineItem(int pageId) {

        MineItem mineItem = new MineItem();
        mineItem.setPageId(pageId);
        // The flag is read before the switch, so an item takes the value set by the id just before
        // it. For example, ids {201, 0, 208} give 个人信息 without a space line and 设置 with one.
        mineItem.setNeedSpaceLine(needSpaceLine);
        // An id with no matching case, such as 205, still yields an item with only its page id and
        // space-line flag set, and no name, icon or activity.
        switch (pageId) {
            // divider: the next item gets a space line above it
            case 0:
                needSpaceLine = true;
                return null;
            case 201:
                mineItem.setName("个人信息");
                mineItem.setResIcon(R.drawable.mine_information);
                // In degree mode this opens PersonActivity; otherwise it opens MeActivity.
                mineItem.setStartActivity(App.isDegree() ? PersonActivity.class : MeActivity.class);
                break;
            case 202:
                mineItem.setName("新闻");
                mineItem.setResIcon(R.drawable.mine_news);
                mineItem.setStartActivity(NewsListActivity.class);
                break;
            case 204:
                mineItem.setName("我的问答");
                mineItem.setResIcon(R.drawable.mine_qa);
                mineItem.setStartActivity(MyTopicsActivity.class);
                break;
            case 206:
                mineItem.setName("我的缴费");
                mineItem.setResIcon(R.drawable.mine_payment);
                mineItem.setStartActivity(ProductPayActivity.class);
                break;
            case 207:
                mineItem.setName("扫一扫");
                mineItem.setResIcon(R.drawable.mine_scan);
                mineItem.setStartActivity(CaptureActivity.class);
                break;
            case 208:
                mineItem.setName("设置");
                mineItem.setResIcon(R.drawable.mine_setting);
                // The settings target depends on the mode, as chosen in getSettingActivity.
                mineItem.setStartActivity(getSettingActivity());
                break;
            case 209:
                mineItem.setName("帮助与反馈");
                mineItem.setResIcon(R.drawable.mine_help_feedback);
                mineItem.setStartActivity(HelpFeedback.class);
                break;
            case 210:
                mineItem.setName("我的成绩");
                mineItem.setResIcon(R.drawable.my_course_score);
                mineItem.setStartActivity(MyCourseScoreActivity.class);
                break;
            case 211:
                mineItem.setName("我的订单");
                mineItem.setResIcon(R.drawable.mine_orders);
                mineItem.setStartActivity(HistoryOrdersActivity.class);
                break;
            case 212:
                mineItem.setName("直播课表");
                mineItem.setResIcon(R.drawable.icon_course_live);
                mineItem.setStartActivity(LiveCourseListActivity.class);
                break;
        }
        // The flag is reset after each non-divider id, so one 0 puts a space line above exactly
        // one item.
        needSpaceLine = false;
        return mineItem;
    }

    /**
     * 获取设置页面
     */
    private Class<?> getSettingActivity() {
        // SettingActivity is used only in degree mode when not in learning status. Degree mode in
        // learning status and every non-degree case use SettingsActivity.
        return (App.isDegree() && !App.isLearningStatus())
                ? SettingActivity.class : SettingsActivity.class;
    }

    /**
     * 返回需要的item
     */
    private int[] getPageIds() {
        int[] pageIds;
        // Picks one of three arrays: degree with learning status, degree without it, or
        // non-degree.
        if (App.isDegree()) {
            if (App.isLearningStatus()) {
                pageIds = context.getResources().getIntArray(R.array.degree_help_mine);
            } else {
                pageIds = context.getResources().getIntArray(R.array.degree_mine);
            }
        } else {
            pageIds = context.getResources().getIntArray(R.array.peixun_mine);
        }

        return pageIds;
    }
}
