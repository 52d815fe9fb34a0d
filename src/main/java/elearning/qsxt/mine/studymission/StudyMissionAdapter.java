/*
 * Shows a list of study missions, each row built from a pair of a rule and the user's progress on
 * it. convert() binds every row through the holder: it fills in the name and reward counts, then
 * sets the button text, icon and enabled state from whether the last step threshold is reached. It
 * then either hides the progress area or draws a stepped progress bar with one label per step.
 * showCurrentProgress, set on the adapter, decides whether that bar animates or jumps straight to
 * its value.
 */
package elearning.qsxt.mine.studymission;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.bean.response.MineRewardResponse;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.mine.view.StudyMissionProgressView;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

public class StudyMissionAdapter extends BaseQuickAdapter<Pair<MineRewardResponse.Rule, MineRewardResponse.ProgressItem>, StudyMissionAdapter.StudyMissionViewHolder> {

    /**
     * Read in bindProgressSteps on every bind, so changing it affects only rows bound afterwards.
     */
    private boolean showCurrentProgress = true;

    public StudyMissionAdapter(int layoutResId, List<Pair<MineRewardResponse.Rule, MineRewardResponse.ProgressItem>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(StudyMissionViewHolder helper, Pair<MineRewardResponse.Rule, MineRewardResponse.ProgressItem> item) {
        helper.bindMissionInfo(item.first, item.second);
        // A rule counts as complete when progress reaches the threshold of its last detail: with
        // thresholds 5, 10, 20, progress 20 gives true and progress 19 gives false. A rule with no
        // details is never complete.
        boolean allComplete = !ListUtil.isEmpty(item.first.getRuleDetails())
                && item.second.getProgress() >= item.first.getRuleDetails().get(item.first.getRuleDetails().size() - 1).getThreshold();
        // Complete rules get one fixed label and a disabled button; the rest get a label chosen by
        // rule type.
        helper.setButtonText(allComplete ? CApplication.getAppContext().getString(2131755789) : getRuleTypeName(item.first.getType()));
        helper.setTypeIcon(item.first.getType());
        helper.setButtonState(!allComplete);
        // Clicks on the mission button are reported through the adapter's child-click listener
        // rather than handled here.
        helper.addOnClickListener(2131297593);
        // With BaseViewHolder.setGone, true shows the view, so the divider appears under every row
        // except the one whose item sits at the last index.
        helper.setGone(2131296930, this.mData.indexOf(item) != this.mData.size() - 1);

        // Category 1 hides the bar and its labels and category 2 draws them; any other category
        // changes neither view's visibility.
        switch (item.first.getCategory()) {
            case 1:
                helper.hideProgress();
                break;
            case 2:
                helper.bindProgressSteps(item.first, item.second);
                break;
        }
    }

    /**
     * Maps types 1 to 5 to their button labels; any other type yields null, which leaves the
     * button without text.
     */
    private String getRuleTypeName(Integer type) {
        switch (type) {
            case 1:
                return CApplication.getAppContext().getString(2131755768);
            case 2:
                return CApplication.getAppContext().getString(2131755776);
            case 3:
                return CApplication.getAppContext().getString(2131755766);
            case 4:
                return CApplication.getAppContext().getString(2131755775);
            case 5:
                return ResourceUtils.getString(2131755779);
            default:
                return null;
        }
    }

    public void setShowCurrentProgress(boolean showCurrentProgress) {
        this.showCurrentProgress = showCurrentProgress;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through
     * StudyMissionAdapter$StudyMissionViewHolder_ViewBinding, so they are usable once construction
     * returns.
     */
    public final class StudyMissionViewHolder extends BaseViewHolder {
        StudyMissionProgressView mProgressView;
        TextView missionNameView;
        TextView missionExpView;
        TextView missionVowView;
        View divideLineView;
        CircleImageView imageView;
        TextView missionBtnView;
        RelativeLayout stepsContainerView;

        public StudyMissionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Rebuilds the step labels and the bar for one rule. An empty detail list hides both views
         * and returns before anything else is touched.
         */
        private void bindProgressSteps(MineRewardResponse.Rule rule, MineRewardResponse.ProgressItem item) {
            if (ListUtil.isEmpty(rule.getRuleDetails())) {
                mProgressView.setVisibility(View.GONE);
                stepsContainerView.setVisibility(View.GONE);
                return;
            }
            int[] stepPoints = new int[rule.getRuleDetails().size()];
            // The last detail's threshold becomes the bar's maximum, the same value convert() uses
            // to decide completion.
            int itemCount = rule.getRuleDetails().get(rule.getRuleDetails().size() - 1).getThreshold();
            // Holders are reused across rows, so labels from the previously bound row are removed
            // before the new ones are added.
            stepsContainerView.removeAllViews();

            for (int i = 0; i < rule.getRuleDetails().size(); i++) {
                MineRewardResponse.RuleDetail detail = rule.getRuleDetails().get(i);
                stepPoints[i] = detail.getThreshold();
                TextView textView = createStepLabel(detail, rule.getType());
                ViewGroup.MarginLayoutParams layoutParams = createStepLayoutParams(i, rule.getRuleDetails().size());
                stepsContainerView.addView(textView, layoutParams);
            }

            mProgressView.setStepPoints(stepPoints);
            mProgressView.setMaxProgress(itemCount);

            if (showCurrentProgress) {
                // Progress is cast to int before it reaches the bar, so any fractional part is
                // dropped.
                mProgressView.animateTo((int) item.getProgress());
            } else {
                mProgressView.setProgress((int) item.getProgress());
            }

            mProgressView.setVisibility(View.VISIBLE);
            stepsContainerView.setVisibility(View.VISIBLE);
        }

        /**
         * Spreads n labels evenly over a 128 dp span, regardless of their threshold values, then
         * shifts each one left by 12 dp. If dp2px(128) is 256 and dp2px(12) is 24, then with n = 4
         * the label at i = 1 gets pos = 2 * 256 / 4 = 128 and a left margin of 104 px.
         */
        private ViewGroup.MarginLayoutParams createStepLayoutParams(int i, int n) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final int pos = (i + 1) * DensityUtil.dp2px(128) / n;
            layoutParams.leftMargin = pos - DensityUtil.dp2px(12);
            return layoutParams;
        }

        private TextView createStepLabel(MineRewardResponse.RuleDetail detail, int type) {
            TextView textView = new TextView(itemView.getContext());
            textView.setTextSize(10);
            textView.setTextColor(itemView.getResources().getColor(2131099773));
            textView.setText(formatThreshold(detail, type));
            return textView;
        }

        /**
         * Type 2 thresholds are shown as a duration and type 3 as a count with the question
         * suffix; other types yield null, and the label shows no text.
         */
        private String formatThreshold(MineRewardResponse.RuleDetail detail, int type) {
            switch (type) {
                case 2:
                    return formatDuration(detail.getThreshold());
                case 3:  //xx题
                    return detail.getThreshold() + "题";
                default:
                    return null;
            }
        }

        /**
         * Sets the name, then the exp and coin counts. With no details only the name changes, and
         * the reward views keep their earlier text.
         */
        private void bindMissionInfo(MineRewardResponse.Rule rule, MineRewardResponse.ProgressItem item) {
            missionNameView.setText(item.getTargetDesc());
            if (ListUtil.isEmpty(rule.getRuleDetails())) {
                return;
            }

            switch (rule.getType()) {
                case 1:
                case 4:
                case 5:
                    // Types 1, 4 and 5 always show the rewards of the first detail, whatever the
                    // progress.
                    showExpCount(rule.getRuleDetails().get(0).getBonusPoints());
                    showVowCount(rule.getRuleDetails().get(0).getBonusCoins());
                    break;
                case 2:
                case 3:
                    // rewards of the first step not reached yet, else of the last step
                    for (MineRewardResponse.RuleDetail ruleDetail : rule.getRuleDetails()) {
                        // A step counts as reached once progress equals its threshold. With
                        // thresholds 5, 10, 20 and progress 10 the loop shows the rewards of step
                        // 20; with progress 25 it falls through to the last step's rewards below.
                        if (ruleDetail.getThreshold() > item.getProgress()) {
                            showExpCount(ruleDetail.getBonusPoints());
                            showVowCount(ruleDetail.getBonusCoins());
                            return;
                        }
                    }
                    showExpCount(rule.getRuleDetails().get(rule.getRuleDetails().size() - 1).getBonusPoints());
                    showVowCount(rule.getRuleDetails().get(rule.getRuleDetails().size() - 1).getBonusCoins());
                    break;
            }
        }

        /**
         * Treats the value as seconds and writes whole minutes, then the leftover seconds, leaving
         * out either part when it is zero: 125 gives "2分钟5秒", 120 gives "2分钟" and 0 gives an empty
         * string.
         */
        private String formatDuration(int duration) {
            StringBuilder durationStr = new StringBuilder();
            int minutes = duration / 60;
            if (minutes > 0) {
                durationStr.append(minutes).append("分钟");
                duration = duration % 60;
            }
            if (duration > 0) {
                durationStr.append(duration).append("秒");
            }
            return durationStr.toString();
        }

        private void setButtonText(String text) {
            missionBtnView.setText(text);
        }

        private void hideProgress() {
            mProgressView.setVisibility(View.GONE);
            stepsContainerView.setVisibility(View.GONE);
        }

        private void setButtonState(boolean enable) {
            // The background, the text color and the enabled state all follow the same flag, so a
            // disabled button takes the second background and color and ignores taps.
            missionBtnView.setBackgroundResource(enable ? 2131231988 : 2131231989);
            missionBtnView.setTextColor(Color.parseColor(enable ? "#FFFFFFFF" : "#FF9AA1AB"));
            missionBtnView.setEnabled(enable);
        }

        private void showExpCount(int expCount) {
            missionExpView.setCompoundDrawablePadding(10);
            missionExpView.setText(CApplication.getAppContext().getString(2131756190, expCount));
        }

        private void showVowCount(int vownCount) {
            missionVowView.setCompoundDrawablePadding(10);
            missionVowView.setText(CApplication.getAppContext().getString(2131756190, vownCount));
        }

        /**
         * Types outside 1 to 5 keep resId at 0, so the image view keeps whatever drawable it
         * showed before.
         */
        private void setTypeIcon(int type) {
            int resId = 0;
            switch (type) {
                case 1:
                    resId = 2131232173;
                    break;
                case 2:
                    resId = 2131232172;
                    break;
                case 3:
                    resId = 2131232171;
                    break;
                case 4:
                    resId = 2131232174;
                    break;
                case 5:
                    resId = 2131232177;
                    break;
            }
            if (resId != 0) {
                imageView.setImageDrawable(imageView.getResources().getDrawable(resId));
            }
        }

    }

}
