/*
 * A LinearLayout row showing a message's time and title from an IMessage, with the title drawn in
 * fake bold when hasRead returns true. The constructor that takes the message inflates the layout,
 * binds the views and sets the data; the XML constructors bind nothing.
 */
package elearning.qsxt.course.degree.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.mine.model.IMessage;

public class ImgTextBtnContent extends LinearLayout {
    private TextView mTime;
    private TextView mTitle;
    private IMessage mMessage;

    public ImgTextBtnContent(Context context, IMessage iMessage) {
        super(context);
        inflate(context);
        initView(iMessage);
    }

    public ImgTextBtnContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgTextBtnContent(Context context, AttributeSet attrs, int stytle) {
        super(context, attrs, stytle);
    }

    public void refresh() {
        // Reapplies only the bold flag from the message's current read state. invalidate is needed
        // because changing a Paint flag does not redraw the view by itself.
        mTitle.getPaint().setFakeBoldText(mMessage.hasRead());
        mTitle.invalidate();
    }

    private void initView(IMessage iMessage) {
        mMessage = iMessage;
        bindView();
        setData();
        setListener();
    }

    private void setListener() {
    }

    private void setData() {
        mTime.setText(mMessage.getTime());
        mTitle.setText(mMessage.getTitle());
        // Bold is applied when hasRead is true, and refresh reapplies the same rule.
        mTitle.getPaint().setFakeBoldText(mMessage.hasRead());
    }

    private void bindView() {
        mTime = (TextView) findViewById(R.id.message_time);
        mTitle = (TextView) findViewById(R.id.message_title);
    }

    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.img_text_btn_content, this);
    }
}
