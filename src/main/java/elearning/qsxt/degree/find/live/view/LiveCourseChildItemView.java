/*
 * Builds one row of a LiveCourseListActivity's expandable child list: a type badge and a schedule
 * name styled from the GeneralVideo's live and browse flags, with taps passed back to the
 * activity.
 */
package elearning.qsxt.degree.find.live.view;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.find.live.activity.LiveCourseListActivity;
import elearning.qsxt.degree.find.live.model.GeneralVideo;

/**
 * 直播预告/回看列表 子项Item 不可单独使用
 */
public class LiveCourseChildItemView extends LinearLayout {


    private LiveCourseListActivity activity;
    private GeneralVideo generalVideo;
    private TextView typeTextView;
    private TextView nameTextView;

    public LiveCourseChildItemView(LiveCourseListActivity activity, GeneralVideo generalVideo) {
        super(activity);
        this.activity = activity;
        this.generalVideo = generalVideo;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.live_course_child_item, this);
        typeTextView = (TextView) findViewById(R.id.type_item_textview);
        nameTextView = (TextView) findViewById(R.id.name_item_text);
    }

    private void initData() {
        // mutate() gives this row its own copy of the badge background, so recoloring it does not
        // spill onto other rows sharing the same drawable; the cast requires the layout to give
        // the badge a shape (GradientDrawable) background.
        GradientDrawable shape = (GradientDrawable) typeTextView.getBackground().mutate();
        // Live badges are filled and outlined in green with white text; others get a white fill, a
        // gray 1px outline and the unbrowsed text color.
        if (generalVideo.isLive()) {
            shape.setColor(getResources().getColor(R.color.live_status_green));
            shape.setStroke(1, getResources().getColor(R.color.live_status_green));
        } else {
            shape.setColor(getResources().getColor(R.color.white));
            shape.setStroke(1, getResources().getColor(R.color.degree_find_item_txt_gray));
        }
        typeTextView.setTextColor(getResources().getColor(generalVideo.isLive() ? R.color.white : R.color.live_unbrowse_txt_color));
        nameTextView.setTextColor(getResources().getColor(generalVideo.isBrowse() ? R.color.live_browse_txt_color : R.color.live_unbrowse_txt_color));
        typeTextView.setText(generalVideo.getVideoTypeName());
        nameTextView.setText(generalVideo.getScheduleName());
    }

    private void initEvent() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the displayed color switches to the browsed style; the model's browse flag
                // is not changed here, so a rebuilt row styles itself from isBrowse again.
                nameTextView.setTextColor(getResources().getColor(R.color.live_browse_txt_color));
                activity.onClickChildItem(generalVideo);
            }
        });
    }
}
