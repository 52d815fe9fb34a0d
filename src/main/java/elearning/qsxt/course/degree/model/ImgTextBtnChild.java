/*
 * A LinearLayout row showing a study time and a title from an ImgTextBtnInfo. Only the constructor
 * that takes the info inflates the layout, binds both TextViews and fills them. The XML
 * constructors leave the views and the message unset, while refresh and setData rely on them.
 */
package elearning.qsxt.course.degree.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

import java.util.Locale;

public class ImgTextBtnChild extends LinearLayout {
    /**
     * Study time is counted in minutes, 60 to an hour.
     */
    private static final int ONE_HOUR = 60;
    private TextView mTime;
    private TextView mTitle;
    private ImgTextBtnInfo mMessage;
    private Context mContext;

    public ImgTextBtnChild(Context context, ImgTextBtnInfo iMessage) {
        super(context);
        mContext = context;
        inflate(context);
        initView(iMessage);
    }

    public ImgTextBtnChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgTextBtnChild(Context context, AttributeSet attrs, int stytle) {
        super(context, attrs, stytle);
    }

    /**
     * Rereads the stored info, so a changed study time or title shows without recreating the view.
     */
    public void refresh() {
        setData();
    }

    private void initView(ImgTextBtnInfo iMessage) {
        mMessage = iMessage;
        bindView();
        setData();
    }

    private void setData() {
        int time = mMessage.getStudyTime();
        // Example: 150 uses the hour string with 150 / 60 = 2, because integer division drops the
        // 30 leftover minutes; 45 uses the minute string with 45.
        if (time >= ONE_HOUR) {
            String base = mContext.getResources().getString(R.string.study_state_time);
            mTime.setText(String.format(Locale.getDefault(), base, time / ONE_HOUR));
        } else {
            String base = mContext.getResources().getString(R.string.study_state_time_minute);
            mTime.setText(String.format(Locale.getDefault(), base, time));
        }
         mTitle.setText(mMessage.Text);
    }

    private void bindView() {
        mTime = (TextView) findViewById(R.id.study_state);
        mTitle = (TextView) findViewById(R.id.study_title);
    }

    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.img_text_btn_child, this);
    }

}
