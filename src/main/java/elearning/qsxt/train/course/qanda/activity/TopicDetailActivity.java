/*
 * Shows one Q&A topic with its paged replies and lets the user post a reply with text and up to
 * three pictures. The list puts the topic in row 0 and each loaded reply one row below its index,
 * filled from getTopicDetail in pages of 10 whose ReplyList arrives through handleStateMessage.
 * Pictures taken by camera or picked from the album come back through onActivityResult and are
 * decoded in showImg. They are kept in two parallel lists, paths to upload and bitmaps to recycle.
 * Tapping a reply row opens CommentsActivity for that reply.
 */
package elearning.qsxt.train.course.qanda.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.logic.CourseLogic;
import elearning.qsxt.train.course.logic.ICourseLogic;
import elearning.qsxt.train.course.qanda.model.Reply;
import elearning.qsxt.train.course.qanda.model.ReplyList;
import elearning.qsxt.train.course.qanda.model.Topic;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答话题详细界面.
 *
 */

public class TopicDetailActivity extends BasicPageListActivity<Reply> {
	private static final String TITLE = "问答详细";
	// 图片路径
	private String filePathNameString;
	//pics
	protected List<String> picPathList = new ArrayList<String>();
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	 /**
	  * Taken from the intent; when true the reply bar is hidden, and the flag is passed on to
	  * CommentsActivity.
	  */
	 private boolean isForumForbidden;
	/**
	 * Latest page response; while it is null the adapter reports no rows at all, not even the
	 * topic row.
	 */
	protected ReplyList replyList;

	
	protected EditText mReplyContentEdit;
	private TextView mSendBtn;
	private ImageView mAddPicBtn;
	private LinearLayout replayContainer;
	protected LinearLayout mPicContainer;

	protected ICourseLogic mCourseLogic;
	public int topicId;

	/**
	 * Starts as the Topic from the intent and is replaced whenever a response carries its own
	 * topic; row 0 is drawn from it.
	 */
	public Topic mTopic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			filePathNameString = savedInstanceState.getString("filePathNameString");
		}
		initView();
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePathNameString", filePathNameString);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseBitmaps();
	}

	/**
	 * Recycles every decoded preview. After a successful send the preview views are removed before
	 * this runs, so no visible ImageView keeps a recycled bitmap.
	 */
	protected void releaseBitmaps() {
		if (ListUtil.isEmpty(bitmapList)) {
			return;
		}
		for (Bitmap bitmap : bitmapList) {
			bitmap.recycle();
		}
	}

	private void initView() {
		replayContainer = (LinearLayout) findViewById(R.id.replay_container);
		// Forbidden forums get no reply bar at all, so nothing can be typed or sent.
		replayContainer.setVisibility(isForumForbidden?View.GONE:View.VISIBLE);
		mAddPicBtn = (ImageView) findViewById(R.id.add_pic);
		mReplyContentEdit = (EditText) findViewById(R.id.reply_content);
		mSendBtn = (TextView) findViewById(R.id.send);
		mPicContainer = (LinearLayout) findViewById(R.id.pic_container);
	}

	private void initEvent() {
		mAddPicBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three pictures are the limit, checked against picPathList so deleted previews
				// free a slot.
				if(picPathList.size()>=3){
					ToastUtil.toast(TopicDetailActivity.this, "最多添加三张图片");
				}else{
					// A fresh target path is made for every attempt, and its Uri is handed to the
					// dialog for the camera to write into.
					filePathNameString = UploadImgManager.initFilePath();
					File file = new File(filePathNameString);
					UploadImgManager.showPicDialog(TopicDetailActivity.this,
							Uri.fromFile(file));
				}					
			}
		});
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReply();
			}
		});
	}

	/**
	 * 发送回复.
	 */
	private void sendReply() {
		String content = mReplyContentEdit.getText().toString().trim();
		// The text is trimmed first, so a reply of only spaces with no picture is rejected with a
		// toast.
		if (TextUtils.isEmpty(content)&&ListUtil.isEmpty(picPathList)) {
			ToastUtil.toast(this, R.string.post_error_msg);
		} else {
			// The dialog is kept in mLoadingDlg; the result of the send is not returned here.
			mLoadingDlg = showProgressDialog("提交回答.");
			sendReply(content);
		}
	}

	protected void sendReply(String content) {
		mCourseLogic.replyTopic(topicId+"", content,picPathList);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album leaves everything as it was.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		String fileName = "";
		switch (requestCode) {
		// The camera wrote the picture to the path chosen before the dialog opened.
		case 3:// 照相机程序
			fileName = filePathNameString;
			break;
		case 4:// 相册
			Uri uri_select = data.getData();
			// A Uri with an authority is resolved through MediaStore to an absolute file path; one
			// without is taken as a plain file path.
			if (!TextUtils.isEmpty(uri_select.getAuthority())) {
				// 查询选择图片
				Cursor cursor = managedQuery(uri_select,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// 没找到选择图片则返回
				if (null == cursor) {
					return;
				}
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// No DATA column or an empty cursor means no usable path, so nothing is shown.
				if (column_index < 0 || !cursor.moveToFirst()) {
					return;
				}
				fileName = cursor.getString(column_index);// 获取绝对路径
			} else {
				fileName = uri_select.getPath();
			}
			break;
		}
		showImg(fileName);
	}

	private void showImg(final String fileName) {
		// A null bitmap means the file could not be decoded; the user gets a toast and neither
		// list changes.
		final Bitmap b = UploadImgManager.revitionImageSize(fileName, 512000);
		if(b==null){
			Toast.makeText(TopicDetailActivity.this, "该图无法显示", Toast.LENGTH_SHORT).show();
			return;
		}
		// Path and bitmap are added only after a successful decode, so the two lists stay in step.
		bitmapList.add(b);
		picPathList.add(fileName);
		mPicContainer.setVisibility(View.VISIBLE);
		final View root = LayoutInflater.from(this).inflate(
				R.layout.add_pic_item2, null);
		ImageView img = (ImageView) root.findViewById(R.id.image_view);
		ImageView del = (ImageView) root.findViewById(R.id.del_btn);
		img.setImageBitmap(b);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal is by value, matching the path captured when this preview was built.
				picPathList.remove(fileName);
				mPicContainer.removeView(root);
				bitmapList.remove(b);
				b.recycle();
				if (ListUtil.isEmpty(picPathList)) {
					mPicContainer.setVisibility(View.GONE);
				}
			}
		});
		// The preview is 70dp square rounded to pixels; with density 2.0 that is 70 * 2 + 0.5 =
		// 140.5, cast to 140 px.
		float density = getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (70 * density + 0.5f), (int) (70 * density + 0.5f));
		mPicContainer.addView(root, params);
		
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
		// Row 0 is the topic itself, so only rows 1 and up map to replies, at index position - 1.
		if (position < 1) {
			return;
		}
		Intent intent = new Intent(this, CommentsActivity.class);
		intent.putExtra("Reply", mResourseList.get(position - 1));
		intent.putExtra("TopicId", topicId);
		intent.putExtra("isForumForbidden", isForumForbidden);
		startActivity(intent);
	}

	@Override
	protected void getResourseList() {
		Bundle bundle = App.getUserBundle();
		bundle.putString("postId", topicId + "");
		bundle.putString("pageIndex", mCorrrentPageIndex + "");
		bundle.putString("pageSize", "10");
		// The topic id string is passed as a second argument next to the request bundle.
		mCourseLogic.getTopicDetail(bundle, topicId + "");

	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 12312:
			// A first-page response: the topic is refreshed and the replies replace the list.
			replyList = (ReplyList) msg.obj;
			msg.obj = getReplyList();
			handleLoadLast(msg);
			break;
		case 12303:
			// A missing result counts as a failure.
			boolean isSuccess = msg.obj == null ? false : (Boolean) msg.obj;
			if (isSuccess) {
				showToast("发送成功");
				// The list is refreshed 800 ms later through message 12306, and the input,
				// previews and picture paths are reset.
				sendEmptyMessageDelayed(12306, 800L);
				mReplyContentEdit.setText("");
				mPicContainer.removeAllViews();
				mPicContainer.setVisibility(View.GONE);
				picPathList.clear();
				releaseBitmaps();
			} else {
				showToast("发送失败");
			}
			break;
		case 12306:
			mLoadingDlg = showProgressDialog("刷新");
			updateLast();
			break;
		case 12299:
			// A next-page response, appended through handleLoadMore after the same topic refresh.
			replyList = (ReplyList) msg.obj;
			msg.obj = getReplyList();
			handleLoadMore(msg);
			break;
		}
	}
	
	/**
	 * Returns null when no response has arrived; mTopic is overwritten only when the response
	 * includes a topic, so the intent's topic stays otherwise.
	 */
	protected List<Reply> getReplyList(){
		List<Reply> replyList = null;
		if (this.replyList != null) {
			if(this.replyList.getTopic()!=null){
				mTopic = this.replyList.getTopic();
			}
			replyList = this.replyList.getReplyList();
			
		}
		return replyList;
	}
	
	@Override
	protected PageListAdapter initAdapter() {		
		return new PageListAdapter() {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {

						if (convertView == null) {
							convertView = LayoutInflater.from(TopicDetailActivity.this)
									.inflate(R.layout.activity_topic_detail_item, null);
						}
						TextView author = ViewHolder.get(convertView, R.id.author);
						ImageView authorPhoto = ViewHolder.get(convertView,
								R.id.author_photo);
						TextView createTime = ViewHolder.get(convertView, R.id.create_time);
						TextView zan = ViewHolder.get(convertView, R.id.zan);

						LinearLayout topicContainer = ViewHolder.get(convertView,
								R.id.topic_container);
						TextView topicTitle = ViewHolder.get(convertView, R.id.topic_title);
						WebView topicContent = ViewHolder.get(convertView,
								R.id.topic_content);
						// Disabled, non-focusable WebViews keep focus and touches from being taken
						// away from the list row.
						topicContent.setFocusable(false);
						topicContent.setFocusableInTouchMode(false);
						topicContent.setEnabled(false);
						TextView topicReplyNum = ViewHolder.get(convertView,
								R.id.topic_reply_num);

						WebView replyContent = ViewHolder.get(convertView,
								R.id.reply_content);
						// Row 0 shows the topic block and hides the reply body; every other row
						// does the reverse.
						boolean isTopic = position == 0;
						topicContainer.setVisibility(isTopic ? View.VISIBLE
								: View.GONE);
						replyContent.setVisibility(isTopic ? View.GONE
								: View.VISIBLE);
						replyContent.setFocusable(false);
						replyContent.setFocusableInTouchMode(false);
						replyContent.setEnabled(false);
						if (isTopic) {
							author.setText(mTopic.getAuthorName());
							if (mTopic.getPhotoPath() != null) {
								ImageGetter.getInstance().addTask(
										new ImageGetterEntity(mTopic
												.getPhotoPath(), authorPhoto,
												R.drawable.default_avatar, true));
							}
							createTime.setText(DateUtil.getDateFromMillis(mTopic
									.getCreatedTime()));
							zan.setText(mTopic.getAgreeNum() + "");
							topicTitle.setText(mTopic.getTitle());
							topicContent.loadDataWithBaseURL(
									null,
									getNewContent(mTopic.getContent()), "text/html",
									"UTF-8", topicContent.getOriginalUrl());
							// The larger of the server count and the loaded replies is shown, e.g.
							// a count of 3 with 10 replies loaded shows 10.
							topicReplyNum.setText(Math.max(mTopic.getReplyNum(),mResourseList.size()) + "个回复");
						} else {
							Reply reply = mResourseList.get(position - 1);
							author.setText(reply.getAuthorName());
							if (reply.getPhotoPath() != null) {
								ImageGetter.getInstance().addTask(
										new ImageGetterEntity(reply.getPhotoPath(),
												authorPhoto,
												R.drawable.default_avatar, true));
							}
							createTime.setText(DateUtil.getDateFromMillis(reply
									.getCreatedTime()));
							zan.setText(reply.getAgreeNum() + "");
							replyContent.loadDataWithBaseURL(null,
									getNewContent(reply.getContent()), "text/html", "UTF-8",
									replyContent.getOriginalUrl());
						}

						return convertView;
					}
					// Gives each img tag a width of 100% so pictures fit the WebView width; null
					// or empty content becomes an empty page.
					private String getNewContent(String content) {
						return TextUtils.isEmpty(content)?"":content.replaceAll("<img ","<img width=\"100%\" ");
					}
					@Override
					public int getCount() {
						// One extra row for the topic header, but only once a response has
						// arrived.
						return replyList == null ? 0 : super.getCount() + 1;
					}

					@Override
					public Object getItem(int position) {
						// Row 0 returns the topic, and the rest shift down by one to match the
						// reply list.
						return replyList == null ? null : position == 0 ? mTopic
								: super.getItem(position - 1);
					}

					@Override
					public long getItemId(int position) {
						return position;
					}
				};
	}

	@Override
	protected void getIntentExtra() {
		Intent intent = getIntent();
		// A missing extra gives topic id 0.
		topicId = intent.getIntExtra("TopicId", 0);
		mTopic = (Topic) intent.getSerializableExtra("Topic");
		isForumForbidden = intent.getBooleanExtra("isForumForbidden", false);
	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}

	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(
				ICourseLogic.class, new CourseLogic(this));
	}

	@Override
	protected boolean isSame(Reply src, Reply dest) {
		// TextUtils.equals also treats two null ids as equal.
		return TextUtils.equals(src.getId(), dest.getId());
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_topic_detail_qanda;
	}

	@Override
	protected void showEmptyView() {

	}

	@Override
	protected void showNetworkError() {

	}

	@Override
	protected void showNoResponse() {

	}

	@Override
	protected void hideErrorView() {

	}
}
