/*
 * Shows one forum reply as a fixed header row with its paged comments below it, and lets the user
 * post a new comment. Adapter position 0 is always the reply and position n is comment n-1 of
 * mResourseList, so getCount, getItem, getView and onItemClicked all shift by one. Tapping a
 * comment sets mCurComment and puts a reply prefix in the editor. sendComment then sends to that
 * comment, or to the reply once the prefix has been edited away. Results come back as messages in
 * handleStateMessage, where a successful send reloads the last page.
 */
package elearning.qsxt.train.course.qanda.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.logic.CourseLogic;
import elearning.qsxt.train.course.logic.ICourseLogic;
import elearning.qsxt.train.course.qanda.model.Comment;
import elearning.qsxt.train.course.qanda.model.Reply;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.regex.Pattern;

public class CommentsActivity extends BasicPageListActivity<Comment> {
  private static final String TITLE = "评论回复";

  private ICourseLogic mCourseLogic;

  /**
   * The reply being shown, read from the intent; its id is the default parent for new comments and
   * part of the comment query key.
   */
  private Reply mReply;
  private int mTopicId;
  private boolean isForumForbidden;

  private LinearLayout mCommentContainer;
  private EditText mReplyContentEdit;
  private TextView mSendBtn;


  /**
   * The comment currently being answered, or null when a new comment goes to the reply itself; it
   * is set on item click and cleared by the text watcher.
   */
  private Comment mCurComment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    initEvent();
  }

  private void initView() {
    mCommentContainer = (LinearLayout) findViewById(R.id.comment_container);
    // Reads isForumForbidden, which is only set in getIntentExtra; if that has not run yet the
    // field is still false and the comment box stays visible.
    mCommentContainer.setVisibility(isForumForbidden ? View.GONE : View.VISIBLE);
    mReplyContentEdit = (EditText) findViewById(R.id.reply_content_edit);
    mSendBtn = (TextView) findViewById(R.id.send);
  }

  private String getNewContent(String content){
    // Gives every img tag a 100% width so images fit the WebView; null or empty content becomes ""
    // so loadData never gets null.
    return TextUtils.isEmpty(content) ? "" : content.replaceAll("<img ", "<img width=\"100%\" ");
  }

  private void initEvent() {
    mSendBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendComment();
      }
    });
    // Scrolling for more loads the next page, while a refresh request only ends the loading state.
    mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

      @Override
      public void onUpdateMore() {
        updateMore();
      }

      @Override
      public void onUpdateLast() {
        finishLoad();
      }
    });

    mReplyContentEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Once the user edits the start of the text so it no longer begins with the reply prefix,
        // the target comment is dropped and the text goes to the reply instead. Setting the text
        // to "" after a successful send clears it the same way.
        if (mCurComment != null) {
          boolean isDelStart = s.toString().startsWith(getReplyPrefix());
          if (!isDelStart) {
            mCurComment = null;
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  private String getReplyPrefix() {
    // Needs mCurComment to be non-null, and every caller checks that first.
    return "回复 " + mCurComment.getAuthorName() + ":";
  }

  private void sendComment() {
    Bundle bundle = App.getUserBundle();
    bundle.putString("postId", String.valueOf(mTopicId));
    String parentId;
    String content = mReplyContentEdit.getText().toString();
    // With no target comment the parent is the reply; otherwise it is the comment, and the prefix
    // is stripped from the text. Pattern.quote keeps regex characters in an author name from being
    // read as a pattern.
    if (mCurComment == null) {
      parentId = "" + mReply.getId();
    } else {
      parentId = "" + mCurComment.getId();
      content = content.replaceFirst(Pattern.quote(getReplyPrefix()), "");
    }
    bundle.putString("parentId", parentId);
    bundle.putString("content", content);
    mCourseLogic.sendComment(bundle);
    mLoadingDlg = showProgressDialog("提交中.");
    closeBoard();
  }

  @Override
  protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 is the reply header, which cannot be answered this way, so only comment rows
    // (index position-1) set a target.
    if (position >= 1) {
      mCurComment = mResourseList.get(position - 1);
      String commentStart = getReplyPrefix();
      mReplyContentEdit.setText(commentStart);
      mReplyContentEdit.requestFocus();
      // Puts the cursor after the prefix so typed text follows it.
      mReplyContentEdit.setSelection(commentStart.length());
      openBoard();
    }
  }

  @Override
  protected void handleStateMessage(Message msg) {
    super.handleStateMessage(msg);

    switch (msg.what) {
      case 12307:
        // A null result object counts as failure. On success the last page is reloaded so the new
        // comment appears, and the editor is cleared.
        boolean isSuc = msg.obj == null ? false : (boolean) msg.obj;
        if (isSuc) {
          showToast("成功");
          updateLast();
          mReplyContentEdit.setText("");
        } else {
          showToast("失败");
        }
        break;
      case 12305:
        handleLoadMore(msg);
        break;
      case 12304:
        handleLoadLast(msg);
        break;
    }
  }



  @Override
  protected void showNetworkError() {}

  @Override
  protected void showNoResponse() {}

  @Override
  protected void showEmptyView() {}

  @Override
  protected void hideErrorView() {}

  @Override
  protected void getResourseList() {
    // Asks for 10 comments per page of the current page index. The key combines topic and reply
    // ids, for example topic 5 and reply "12" give "5_12".
    Bundle bundle = App.getUserBundle();
    bundle.putString("postId", mTopicId + "");
    bundle.putString("replyId", mReply.getId());
    bundle.putString("pageIndex", mCorrrentPageIndex + "");
    bundle.putString("pageSize", "10");
    mCourseLogic.getComment(bundle, mTopicId + "_" + mReply.getId());
  }

  @Override
  protected PageListAdapter initAdapter() {
    return new PageListAdapter() {

      @SuppressWarnings("unchecked")
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
          convertView = LayoutInflater.from(CommentsActivity.this).inflate(R.layout.comment_item, null);
        }
        TextView commentTv = ViewHolder.get(convertView, R.id.comment);
        LinearLayout container = ViewHolder.get(convertView, R.id.topic_detail_container);
        // The same comment_item layout serves both row kinds, so each call toggles which part is
        // visible. Without that, a recycled view would keep the other kind's layout.
        boolean isReply = position == 0;
        commentTv.setVisibility(isReply ? View.GONE : View.VISIBLE);
        container.setVisibility(isReply ? View.VISIBLE : View.GONE);

        if (isReply) {

          TextView replyAuthor = ViewHolder.get(convertView, R.id.author);
          ImageView authorPhoto = ViewHolder.get(convertView, R.id.author_photo);
          TextView createTime = ViewHolder.get(convertView, R.id.create_time);
          TextView zan = ViewHolder.get(convertView, R.id.zan);
          WebView content = ViewHolder.get(convertView, R.id.topic_content);
          // The reply content WebView is made non-focusable and disabled, so it takes no focus or
          // touch input from the list row.
          content.setFocusable(false);
          content.setFocusableInTouchMode(false);
          content.setEnabled(false);
          ViewHolder.get(convertView, R.id.topic_title).setVisibility(View.GONE);
          ViewHolder.get(convertView, R.id.topic_reply_num).setVisibility(View.GONE);

          replyAuthor.setText(mReply.getAuthorName());
          createTime.setText(DateUtil.getDateFromMillis(mReply.getCreatedTime()));
          zan.setText(mReply.getAgreeNum() + "");
          content.loadDataWithBaseURL(null, getNewContent(mReply.getContent()), "text/html", "UTF-8", content.getOriginalUrl());

          // The avatar is loaded only when a photo path exists; the task falls back to
          // default_avatar.
          if (mReply.getPhotoPath() != null) {
            ImageGetter
                .getInstance()
                .addTask(
                    new ImageGetterEntity(mReply.getPhotoPath(), authorPhoto, R.drawable.default_avatar, true));
          }

        } else {
          Comment comment = mResourseList.get(position - 1);
          // Comments made directly on the reply show no parent name; the others show whom they
          // answer.
          boolean isReplyToAuthor = TextUtils.equals(comment.getParentId(), mReply.getId());
          String s = isReplyToAuthor ? null : comment.getParentName();
          SpannableStringBuilder span = getSpan(comment.getAuthorName(), s, comment.getContent());
          commentTv.setText(span);
        }
        return convertView;
      }

      @Override
      public int getCount() {
        return super.getCount() + 1;
      }

      @Override
      public Object getItem(int position) {
        return position == 0 ? mReply : super.getItem(position - 1);
      }
    };
  }

  private SpannableStringBuilder getSpan(String author, String parentName, String content) {
    // Both format strings are taken to start with the author name, so the green span covers
    // indices 0 to author.length().
    if (TextUtils.isEmpty(parentName)) {
      String text = String.format(getString(R.string.comment), author, content);
      SpannableStringBuilder span = new SpannableStringBuilder(text);
      span.setSpan(new TextAppearanceSpan(this, R.style.text_color_green), 0, author.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return span;
    } else {
      String text = String.format(getString(R.string.comment_with_parent), author, parentName, content);
      SpannableStringBuilder span = new SpannableStringBuilder(text);
      span.setSpan(new TextAppearanceSpan(this, R.style.text_color_green), 0, author.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Assumes comment_with_parent has exactly two characters between the author and the parent
      // name. For example, author "Li" (2) and parent "Wang" (4) give a green span from 4 to 8.
      span.setSpan(new TextAppearanceSpan(this, R.style.text_color_green), author.length() + 2,
          author.length() + 2 + parentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return span;
    }
  }

  @Override
  protected void getIntentExtra() {
    mReply = (Reply) getIntent().getSerializableExtra("Reply");
    mTopicId = getIntent().getIntExtra("TopicId", -1);
    isForumForbidden = getIntent().getBooleanExtra("isForumForbidden", false);
  }

  @Override
  protected boolean isSame(Comment re, Comment t) {
    // Comments match when their ids are equal as strings; TextUtils.equals also treats two null
    // ids as equal.
    return TextUtils.equals(re.getId(), t.getId());
  }

  @Override
  protected String getTitleName() {
    return TITLE;
  }

  @Override
  protected void initLogics() {
    mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class, new CourseLogic(this));

  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_comments;
  }

}
