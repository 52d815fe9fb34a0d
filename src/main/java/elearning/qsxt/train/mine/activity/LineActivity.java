package elearning.qsxt.train.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;
import elearning.qsxt.train.mine.manager.notification.model.Notification;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息通知
 */
public class LineActivity extends BasicPageListActivity<Notification>
{

	private static final String TITLE = "消息通知";

	private IMineLogic mMineLogic;

	@Override
	protected void handleStateMessage(Message msg)
	{
		super.handleStateMessage(msg);

		switch (msg.what)
		{
			case 16399:
				handleLoadLast(msg);
				break;
			case 16400:
				handleLoadMore(msg);
				break;
		}
	}

	@Override
	protected void detailData()
	{
		// 消息通知进入后，将记录清零。
		UserCache.cacheInt("new_line_count", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		boolean isNoti = getIntent().getBooleanExtra("isFromNotification", false);
		if (isNoti)
		{
			mListView.updateLastState();
			updateLast();
		}
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position,
			long id)
	{

	}

	@Override
	protected void getResourseList()
	{
		Bundle bundle = new Bundle();
		bundle.putString("pageSize", "10");
		bundle.putString("pageIndex", mCorrrentPageIndex + "");
		mMineLogic.getNotificaiton(bundle, mCorrrentPageIndex == 0);
	}

	@Override
	protected PageListAdapter initAdapter()
	{
		return new PageListAdapter()
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(LineActivity.this).inflate(
							R.layout.line_message_item, null);
				}
					
				TextView content = ViewHolder.get(convertView, R.id.content);
				TextView time = ViewHolder.get(convertView, R.id.time);
				Notification line = mResourseList.get(position);
				content.setText(line.getContent());
				time.setText(getDate(line.getPushTime()));
				return convertView;
			}
		};
	}

	private static String getDate(long time)
	{
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
		return format.format(date);
	}

	@Override
	protected void getIntentExtra()
	{

	}

	@Override
	protected boolean isSame(Notification re, Notification t)
	{
		return re.getId() == t.getId();
	}

	@Override
	protected String getTitleName()
	{
		return TITLE;
	}

	@Override
	protected void initLogics()
	{
		mMineLogic = getLogicByInterfaceClass(IMineLogic.class, new MineLogic(
				this));
	}

	@Override
	protected void showEmptyView()
	{
		mErrComponent.onNoData("暂无通知");
	}
}
