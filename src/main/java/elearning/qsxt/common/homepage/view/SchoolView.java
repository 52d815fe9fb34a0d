/*
 * Fills a school row from a SchoolModel: the name as title, the logo loaded into the cover, and
 * one line of address or a placeholder. The phone line is made visible and filled only when the
 * school has a phone number.
 */
package elearning.qsxt.common.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.homepage.mode.SchoolModel;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

/**
 * 培训机构绑定View
 * 
 */
public class SchoolView extends LinearLayout {
	private ImageView coverIv;
	private TextView title, description;
	/**
	 * Its initial visibility comes from the layout, and the constructor only ever switches it to
	 * visible.
	 */
	private AutoLinkTextView phone;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param school
	 */
	public SchoolView(Context context, SchoolModel school) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.school_major_item_view, this);
		coverIv = (ImageView) findViewById(R.id.cover);
		title = (TextView) findViewById(R.id.title);
		description = (TextView) findViewById(R.id.description);
		phone = (AutoLinkTextView) findViewById(R.id.phone);
		title.setText(school.getName());
		ImageGetter.getInstance().addTask(
				new ImageGetterEntity(school.getLogoUrl(), coverIv, R.drawable.default_school_cover));
		// Long addresses are cut to a single line.
		description.setMaxLines(1);
		// An empty address shows the no-information placeholder instead of an "地址：" line.
		if (school.getAddress().equals("")) {
			description.setText("暂无相关信息");
		} else {
			description.setText("地址：" + school.getAddress());
		}

		// With an empty phone the view stays in whatever visibility the layout gives it.
		if (!school.getPhone().equals("")) {
			phone.setVisibility(View.VISIBLE);
			phone.setText("电话:" + school.getPhone());
		}
	}
}
