/*
 * Fragment that shows a paged list of book reviews with an optional panel for posting a new one.
 * Its arguments supply the panel flag, the book's dxid and name, and a comment URL. Loading and
 * posting run on background threads and post results to a static handler, which calls the fragment
 * back on the main thread through a weak reference. Each page is merged into mCommentList by
 * review id, the next page number is derived from the list size, and load-more stays enabled only
 * while fewer reviews are held than the server's total. A successful post puts the new review at
 * the top and notifies an optional CommentListener.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.gartetor.scholarship.ScholarshipAccount;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.animation.ScholarshipApi;
import com.gartetor.scholarship.document.BookReview;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StringUtil;
import com.zenlevex.lib.widget.ExtListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookCommentFragment extends Fragment {

    /**
     * Sent as pageSize and also used to derive the next page number from the list size.
     */
    private static final int PAGE_SIZE = 20;

    private Activity mActivity;

    private int mShowEditPanel;
    private String mDxid;
    private String mBookName;
    private String mCommentUrl;

    private RelativeLayout mRlEditComment;
    private EditText mEtComment;
    private Button mBtnComment;

    private ExtListView mElvComment;
    private View mViewLoading;

    /**
     * One-based number of the next page to request.
     */
    private int mCurrentPage = 1;
    /**
     * Total reported by the last positive response; 0 until one arrives.
     */
    private int mTotalCount;
    private List<BookReview> mCommentList;
    private BookCommentAdapter mCommentAdapter;

    private InputMethodManager mImm;
    private Handler mHandler;

    public static BookCommentFragment newInstance(Bundle bundle) {
        BookCommentFragment f = new BookCommentFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "fragment_book_comment"), container, false);
        initView(convertView);
        return convertView;
    }

    private void initView(View convertView) {
        mImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The handler is created on the thread running onCreateView, the main thread, so its
        // messages are handled there.
        mHandler = new BookCommentHandler(this);

        Bundle args = getArguments();
        mShowEditPanel = args.getInt("showEditPanel");
        mDxid = args.getString("dxid");
        mBookName = args.getString("bookName");
        mCommentUrl = args.getString("commentUrl");

        mRlEditComment = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(mActivity,"rlEditComment"));
        // 0 shows the panel; any other value hides it while keeping its space in the layout.
        if (mShowEditPanel == 0) {
            mRlEditComment.setVisibility(View.VISIBLE);
        } else {
            mRlEditComment.setVisibility(View.INVISIBLE);
        }
        mEtComment = (EditText) convertView.findViewById(ResourceUtil.getId(mActivity,"etComment"));
        mBtnComment = (Button) convertView.findViewById(ResourceUtil.getId(mActivity,"btnComment"));
        mBtnComment.setOnClickListener(new BookCommentClickListener());

        mElvComment = (ExtListView)convertView.findViewById(ResourceUtil.getId(mActivity,"elvComment"));
        mElvComment.setListViewListener(new ExtListView.RefreshListener() {
            @Override
            public void onRefreshTimeChanged(TextView tv) {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests mCurrentPage, which loadCommentSuccess recomputes after every page.
                loadComment(mCurrentPage);
            }
        });
        // Both gestures start disabled; loadCommentSuccess enables load-more once more reviews
        // remain.
        mElvComment.setPullRefreshEnable(false);
        mElvComment.setPullLoadEnable(false);

        mViewLoading = convertView.findViewById(ResourceUtil.getId(mActivity,"viewLoading"));

        mCommentList = new ArrayList<BookReview>();
        mCommentAdapter = new BookCommentAdapter(mActivity, ResourceUtil.getLayoutId(mActivity, "item_book_comment"), mCommentList);
        mElvComment.setAdapter(mCommentAdapter);

        // With no URL nothing loads and the list stays empty.
        if (!StringUtil.isEmpty(mCommentUrl)) {
            loadComment(mCurrentPage);
        }
    }

    private void loadComment(final int page) {
        // The full loading view shows only for the first page; later pages rely on the list's own
        // load-more state.
        if (mCurrentPage == 1) {
            mViewLoading.setVisibility(View.VISIBLE);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BookReview> list = new ArrayList<BookReview>();

                // For page 2 this appends "&pageSize=20&pageNum=2", which assumes mCommentUrl
                // already carries a query string.
                String commentUrl = mCommentUrl + "&pageSize=" + PAGE_SIZE + "&pageNum=" + page;
                int totalCount = ScholarshipApi.getBookReviews(commentUrl, list);
                // Only positive totals are kept, so an empty or failed response does not reset the
                // known total.
                if (totalCount > 0) {
                    mTotalCount = totalCount;
                }

                // A message is sent even for an empty list, so the loading view is always hidden
                // afterward.
                mHandler.obtainMessage(BookCommentHandler.WHAT_LOAD_COMMENT_SUCCESS, list).sendToTarget();
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private void loadCommentSuccess(List<BookReview> result) {
        mViewLoading.setVisibility(View.GONE);
        // An empty page returns early and changes neither the page number nor load-more.
        if (result == null || result.isEmpty()) {
            return;
        }

        if (mCommentList.isEmpty()) {
            mCommentList.addAll(result);
        } else {
            // keep only reviews that are not already in the list
            List<BookReview> temp = new ArrayList<BookReview>();
            for (BookReview row : result) {
                boolean has = false;
                for (BookReview cl : mCommentList) {
                    // A review counts as a duplicate when its id matches one already held; only
                    // new ones are appended.
                    if (row.getId() == cl.getId()) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    temp.add(row);
                }
            }
            mCommentList.addAll(temp);
        }

        mCommentAdapter.notifyDataSetChanged();

        // With 45 reviews this gives 45 / 20 + 1 = 3; after a posted review makes 21 reviews it
        // gives 2 again, and repeats from that page are dropped by the id check.
        mCurrentPage = mCommentList.size() / PAGE_SIZE + 1;
        // With a total of 45 and 40 held, load-more stays on; once 45 are held it turns off.
        if (mCommentList.size() < mTotalCount) {
            mElvComment.setPullLoadEnable(true);
        } else {
            mElvComment.setPullLoadEnable(false);
        }
    }

    private class BookCommentClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ResourceUtil.getId(mActivity,"btnComment")) {
                String content = mEtComment.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    Toast.makeText(mActivity, "评论内存不能为空", Toast.LENGTH_SHORT).show();
                } else if (content.length() > MAX_LENGTH) {
                    Toast.makeText(mActivity, "评论内存长度不能超过 " + MAX_LENGTH + " 字符", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden before posting so the loading view and toast are not
                    // covered.
                    mImm.hideSoftInputFromWindow(mEtComment.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    commitComment(content);
                }
            }
        }
    }

    public void commitComment(final String comment) {
        mViewLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // URL_ADD_COMMENT is filled in order with dxid, user id, book name and comment,
                // and the whole string is then encoded by NetworkUtil.
                String body = String.format(Locale.getDefault(),
                        ScholarshipConstants.URL_ADD_COMMENT,
                        mDxid,
                        ScholarshipAccount.getInstance().getUserId(),
                        mBookName,
                        comment);
                String commentUrl = NetworkUtil.encodeUrl(body);
                // The post counts as successful only when the result code is exactly 1.
                boolean commentSuccess = ScholarshipApi.getResultCode(commentUrl, (String) null) == 1;
                if (!commentSuccess) {
                    // The failure message carries no text, so commitCommentFailed shows its
                    // default message.
                    mHandler.obtainMessage(BookCommentHandler.WHAT_COMMIT_COMMENT_FAILED, null).sendToTarget();
                } else {
                    // The local review has only its detail set; it is shown at once without
                    // reloading from the server.
                    BookReview bookReview = new BookReview();
                    bookReview.setDetail(comment);
                    mHandler.obtainMessage(BookCommentHandler.WHAT_COMMIT_COMMENT_SCUCESS, bookReview).sendToTarget();
                }
            }
        }).start();
    }

    private void commitCommentSuccess(BookReview result) {
        mViewLoading.setVisibility(View.GONE);
        Toast.makeText(mActivity, "评论成功", Toast.LENGTH_SHORT).show();
        // Inserted at the top; mTotalCount is raised by one so the held-versus-total check for
        // load-more stays consistent.
        mCommentList.add(0, result);
        mCommentAdapter.notifyDataSetChanged();
        mEtComment.setText("");

        mTotalCount ++;

        if (commentListener != null) {
            commentListener.onCommentAdded();
        }
    }

    private void commitCommentFailed(String result) {
        mViewLoading.setVisibility(View.GONE);
        String msg = StringUtil.isEmpty(result) ? "评论失败" : result;
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep a released
     * fragment alive; messages that arrive after it is collected are dropped.
     */
    private static final class BookCommentHandler extends Handler {

        public static final int WHAT_LOAD_COMMENT_SUCCESS = 1;
        public static final int WHAT_COMMIT_COMMENT_SCUCESS = 2;
        public static final int WHAT_COMMIT_COMMENT_FAILED = 3;

        private WeakReference<BookCommentFragment> mReference;

        BookCommentHandler(BookCommentFragment fragment) {
            mReference = new WeakReference<BookCommentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BookCommentFragment fragment = mReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case WHAT_LOAD_COMMENT_SUCCESS:
                        // The load thread always sends a List of BookReview under this code.
                        List<BookReview> result = (List<BookReview>) msg.obj;
                        fragment.loadCommentSuccess(result);
                        break;

                    case WHAT_COMMIT_COMMENT_SCUCESS:
                        BookReview r = (BookReview) msg.obj;
                        fragment.commitCommentSuccess(r);
                        break;

                    case WHAT_COMMIT_COMMENT_FAILED:
                        String fr = (String) msg.obj;
                        fragment.commitCommentFailed(fr);
                        break;

                    default:
                        break;
                }
            }
        }

    }

    /**
     * Optional; it stays null until set, and notifications are skipped while null.
     */
    private CommentListener commentListener;
    public void setCommentListener(CommentListener l) {
        commentListener = l;
    }

    public interface CommentListener {
        void onCommentAdded();
    }

    /**
     * Largest trimmed comment length accepted before posting.
     */
    public static final int MAX_LENGTH = 512;
}
