/*
 * A vertical LinearLayout that lists ImgTextBtnChild rows for a course-directory node and reports
 * taps through the handler given at construction. showContent rebuilds the rows from a list of
 * ImgTextBtnInfo, refresh passes on to each row, and a tap sends a message with what 0 and the
 * tapped info as obj.
 */
package elearning.qsxt.degree.course.MyCourse.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.course.degree.model.ImgTextBtnChild;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录下子节点容器
 */
public class ChildContainer extends LinearLayout {

	private Context mContext;
	private List<ImgTextBtnChild> mChildList = new ArrayList<ImgTextBtnChild>();
	private Handler mOpenPageHandler;

	public ChildContainer(Context context, Handler openPageHandler) {
		super(context);
		mContext = context;
		mOpenPageHandler = openPageHandler;
		setOrientation(LinearLayout.VERTICAL);
		hide();
	}

	/**
	 * The XML constructors leave mOpenPageHandler null and skip hiding; only the first constructor
	 * sets the handler, the orientation and the hidden state.
	 */
	public ChildContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildContainer(Context context, AttributeSet attrs, int stytle) {
		super(context, attrs, stytle);

	}

	private void hide() {
		setVisibility(View.GONE);
	}

	public void refresh() {
		for (ImgTextBtnChild content : mChildList) {
			content.refresh();
		}
	}

	public void showContent(List<ImgTextBtnInfo> msgList) {
		// An empty or null list only hides the container; rows already added stay attached and
		// stay in mChildList.
		if (ListUtil.isEmpty(msgList)) {
			hide();
		} else {
			// Views and row references are cleared together, so refresh reaches only the current
			// rows.
			removeAllViews();
			mChildList.clear();
			setVisibility(View.VISIBLE);
			for (final ImgTextBtnInfo message : msgList) {
				addContentItem(message);
			}
		}
	}

	private void addContentItem(final ImgTextBtnInfo message) {
		ImgTextBtnChild child = new ImgTextBtnChild(mContext, message);
		addView(child);
		mChildList.add(child);
		child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new Message per tap carries that row's info to the handler.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = message;
				mOpenPageHandler.sendMessage(msg);

			}

		});
	}

}
