/*
 * One answer-option row: a label icon plus an HTML description, inflated into the view itself and
 * bound with ButterKnife. The constructor sets the initial checked state from the answer text and
 * opens ImageZoomActivity when an image in the description is tapped. The row intercepts all
 * touches; in display mode 1 a tap toggles it and notifies the owning QuesOptionGroupView. Display
 * mode 2 restyles the icon through updateIconStyle.
 */
package elearning.qsxt.course.train.knowlexercise.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.CApplication;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.question.bean.DescribedItem;
import elearning.qsxt.utils.htmltextview.HtmlView;

public class QuestionOptionView extends LinearLayout {

    private final QuesOptionGroupView group;
    protected DescribedItem option;
    TextView iconView;
    HtmlView textView;

    public QuestionOptionView(final QuesOptionGroupView group, DescribedItem option, String textValue) {
        super(group.getContext());
        this.group = group;
        this.option = option;

        // Binding has to come before bindOption, because iconView and textView stay null until
        // then.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(2131493475, this));
        bindOption(option, textValue);
        setupImageClick();
    }

    private boolean checked = false;//标识：选项是否被选择
    private int displayMode = 1;

    /**
     * Used for display mode 2: the checked state uses different backgrounds than setCheckedStatus,
     * and the content description is left unchanged.
     */
    private void updateIconStyle() {
        if (this.checked) {
            iconView.setBackgroundResource(group.isMultiChoice() ?
                    2131231970 : 2131231971);
            iconView.setTextColor(CApplication.getAppContext().getResources().getColor(2131099839));
        } else {
            iconView.setBackgroundResource(group.isMultiChoice() ?
                    2131231819 : 2131232138);
            iconView.setTextColor(CApplication.getAppContext().getResources().getColor(2131099921));
        }
    }

    /**
     * The user path: it updates the style and notifies the group. setCheckedStatus alone does not
     * notify.
     */
    private void setChecked(boolean checked) {
        this.setCheckedStatus(checked);
        group.onOptionChecked(this, checked);
    }

    public void bindOption(DescribedItem option, String textValue) {
        this.option = option;
        this.iconView.setText(option.getLabel());
        this.textView.setHtml(option.getDescription());
        // Called by the constructor and usable again later to rebind the row; it resets the
        // checked state from textValue.
        syncCheckedWithText(textValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (displayMode == 1) {
                    // 判断是否是单击事件
                    if(Math.abs(event.getX()-downX)<ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                        this.setChecked(!this.checked);
                    }
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes this view receive the matching ACTION_UP.
        return true;
    }

    private int downX = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Child views never receive touch events; all touches go to this row's onTouchEvent.
        return true;//反馈：true-自己处理，false-父处理
    }

    /**
     * The group calls this to restyle siblings without notifying again, which keeps
     * onOptionChecked from calling itself in a loop.
     */
    public void setCheckedStatus(boolean checked) {
        this.checked = checked;
        if (checked) {
            iconView.setBackgroundResource(group.isMultiChoice() ?
                    2131231820 : 2131232139);
            iconView.setTextColor(CApplication.getAppContext().getResources().getColor(2131099839));
            // The content description carries the state for accessibility services.
            iconView.setContentDescription("checked");
        } else {
            iconView.setBackgroundResource(group.isMultiChoice() ?
                    2131231819 : 2131232138);
            iconView.setTextColor(CApplication.getAppContext().getResources().getColor(2131099921));
            iconView.setContentDescription("unchecked");
        }
    }

    // 根据答案交互,同步当前选中状态。
    private void syncCheckedWithText(String text) {
        // Substring match on the label. Example: for the answer "AC", label A is checked and label
        // B is not; empty or null text leaves the row unchecked.
        setCheckedStatus(!TextUtils.isEmpty(text) && text.contains(option.getLabel()));
    }

    //图片点击监听
    private void setupImageClick() {
        textView.setImageClickListener(new HtmlView.ImageClickListener() {
            @Override
            public void onImageClick(String pictureUrl) {
                Intent intent = new Intent(getContext(), ImageZoomActivity.class);
                intent.putExtra("targetImgUrl", pictureUrl);
                getContext().startActivity(intent);
            }
        });
    }

    void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;

        // Mode 1 restores the label and reapplies the normal checked style. Mode 2 switches to the
        // alternate icon style. Any other value leaves the icon as it is, and taps only toggle in
        // mode 1.
        if (this.displayMode == 1) {
            iconView.setText(option.getLabel());
            this.setCheckedStatus(checked);
        } else if (this.displayMode == 2) {
            updateIconStyle();
        }
    }
}
