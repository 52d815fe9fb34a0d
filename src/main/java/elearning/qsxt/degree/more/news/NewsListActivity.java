/*
 * Pages through news of one of two types. Type "1" is selected at start, and type "2" can be
 * chosen from a drop-down panel that the title bar's drop element toggles. getResourseList sends
 * the current type, the page index and a fixed page size to the mine logic. State messages 32769
 * and 32770 go to the base handlers handleLoadLast and handleLoadMore. Choosing a different type
 * retitles the screen and reruns the base list's refresh steps, and tapping a row opens
 * NewsDetailActivity with that item's ids.
 */
package elearning.qsxt.degree.more.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.degree.more.constant.MoreConstant;
import elearning.qsxt.degree.more.constant.MoreConstant.NewsListConstant;
import elearning.qsxt.degree.more.news.model.News;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;

/**
 * 描述:新闻列表
 */
public class NewsListActivity extends BasicPageListActivity<News> {
	private final static String TYPE_COLLEGE = "1";
	private final static String TYPE_CENTER = "2";

	private IMineLogic mMineLogic;

	private LinearLayout typeContainer;
	private LinearLayout typeViews;
	private TextView collegeView;
	private TextView centerView;

	/**
	 * Current news type sent as typeId; it starts as TYPE_COLLEGE and only changeType replaces it.
	 */
	private String type = TYPE_COLLEGE;

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 32769:
			handleLoadLast(msg);
			break;
		case 32770:
			handleLoadMore(msg);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initTitle();
	}

	private void initView()
	{
		typeContainer = (LinearLayout) findViewById(R.id.type_container);
		typeViews = (LinearLayout) findViewById(R.id.type_views);
		collegeView = (TextView) findViewById(R.id.type_college);
		centerView = (TextView) findViewById(R.id.type_center);

		collegeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The panel is toggled before the type check, so clicking the current type still
				// flips the panel.
				toggleDropDown();
				changeType(TYPE_COLLEGE);
			}
		});

		centerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleDropDown();
				changeType(TYPE_CENTER);
			}
		});
	}

	private void changeType(String targetType)
	{
		// Both values are one character, so endsWith acts as an equality test here. Choosing "2"
		// while on "1" reloads the list; choosing "1" while on "1" does nothing.
		if(!targetType.endsWith(this.type))
		{
			// The field is set before updateLast, so any request that getResourseList builds
			// afterwards carries the new type.
			this.type = targetType;
			changeTitle();
			mListView.updateLastState();
			updateLast();
		}
	}

	private void toggleDropDown()
	{
		if(typeContainer.getVisibility() == View.VISIBLE)
		{
			typeContainer.setVisibility(View.GONE);
		}else{
			typeContainer.setVisibility(View.VISIBLE);
		}
	}

	private void initTitle()
	{
		style_2.rightElementStyle = 13;
		titleBar.updateTitleBar(style_2);
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void leftPressed() {
				finish();
			}

			@Override
			public void dropPressed() {
				toggleDropDown();
			}
		});
	}

	private void changeTitle()
	{
		// Any type other than "1" gets the second label, so "2" maps to the second title.
		style_2.centerElementBody = TYPE_COLLEGE.endsWith(type) ? "\u5b66\u9662\u65b0\u95fb" : "\u4e2d\u5fc3\u65b0\u95fb";
		titleBar.updateTitleBar(style_2);
	}

	@Override
	protected String getTitleName() {
		return "\u5b66\u9662\u65b0\u95fb";
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		// The loading dialog is dismissed on every call, even when the call only closes the panel.
		if (null != mLoadingDlg) {
			mLoadingDlg.dismiss();
		}

		// While the panel is open, Back or the left title button only closes it; a second call
		// then finishes the activity.
		if(typeContainer.getVisibility() == View.VISIBLE)
		{
			toggleDropDown();
		}else{
			super.finish();
		}
	}

	@Override
	protected void initLogics() {
		mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class, new MineLogic(this));
	}

	@Override
	protected void getIntentExtra() {

	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsDetailActivity.class);
        News news = mResourseList.get(position);
		// Both typeId and id are passed as extras; the detail screen reads the id to fetch the
		// full item.
		intent.putExtra(MoreConstant.TYPE_ID, news.typeId);
		intent.putExtra(MoreConstant.NEWS_ID, news.id);
		startActivity(intent);
	}

	@Override
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		bundle.putString(NewsListConstant.TYPE_ID, type);
		// The page index is sent as a decimal string, and the page size is fixed at 10 items per
		// request.
		bundle.putString(NewsListConstant.PAGE_INDEX,
                "" + mCorrrentPageIndex);
		bundle.putString(NewsListConstant.PAGE_SIZE,
				"10");
		// The type and page index are passed again outside the bundle, which already carries them
		// as parameters.
		mMineLogic.getNewsListByType(bundle, type, mCorrrentPageIndex);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_news_list;
	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is inflated only when no recycled view is given; ViewHolder.get then finds
				// the two text views inside the row.
				if (convertView == null) {
					convertView = LayoutInflater.from(NewsListActivity.this)
							.inflate(R.layout.news_item, null);
				}
				TextView time = (TextView) ViewHolder.get(convertView,
						R.id.time);
				TextView title = (TextView) ViewHolder.get(convertView,
						R.id.title);
                News news = mResourseList.get(position);
				time.setText(DateUtil.getDateFromMillis(news.createTime));
				title.setText(news.title);
				return convertView;
			}
		};
	}

	@Override
	protected boolean isSame(News one, News another) {
		// Two items are the same when their ids match; TextUtils.equals also counts two null ids
		// as equal.
		return TextUtils.equals(one.id, another.id);
	}
}
