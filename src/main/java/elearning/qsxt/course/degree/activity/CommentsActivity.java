/*
 * Shows a forum topic and its replies as one list and lets the user post a reply to the topic or
 * to a single reply. initParams reads the topic and ids from the intent. loadPage takes the cached
 * replies from ForumDetailDataHolder, sorts them oldest first and puts the topic at position 0,
 * and the adapter draws row 0 as HTML and the other rows as styled text. Tapping a reply fills the
 * input with a prefix naming its author, and a text watcher drops that target once the prefix is
 * edited away. Submitting strips the prefix and posts, and on success the activity refetches the
 * thread into the cache and rebuilds the list.
 */
package elearning.qsxt.course.degree.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.adjust.AndroidBug5497Workaround;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.ForumDetailRequest;
import elearning.bean.request.ForumReplyRequest;
import elearning.bean.response.ForumDetailResponse;
import elearning.bean.response.ForumDetailResponse.Replies;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.course.degree.model.ForumDetailDataHolder;
import elearning.qsxt.course.degree.model.ForumRequestBuilder;
import elearning.qsxt.utils.image.ImageUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentsActivity extends BasicListActivity<Replies> {
    private EditText commentInput;
    /**
     * The opening post, passed in the intent; it becomes row 0 with its topic flag set.
     */
    private ForumDetailResponse.Replies topic;
    private int topicId;
    private int schoolId;
    private int periodId;
    private TextView submitButton;
    /**
     * The reply being answered, or null to answer the topic; onItemClick sets it and the text
     * watcher clears it.
     */
    private ForumDetailResponse.Replies replyTarget;
    private LinearLayout inputLayout;
    /**
     * When true, the input bar is hidden, so nothing can be posted from this screen.
     */
    private boolean isForumForbidden;

    /**
     * Removes the first literal occurrence of the reply prefix; Pattern.quote keeps regex
     * characters in an author name from acting as a pattern. Example: input "回复 Li:hi" with target
     * author Li gives "hi", while a bare prefix gives "", which the submit handler rejects.
     */
    private String getReplyContent() {
        String input = this.commentInput.getText().toString();
        return this.replyTarget != null ? input.replaceFirst(Pattern.quote(this.getReplyPrefix()), "") : input;
    }

    /**
     * A reply goes to the chosen reply's id, or to the topic's id when no reply is chosen.
     */
    private int getReplyTargetId() {
        return this.replyTarget == null ? this.topic.getId() : this.replyTarget.getId();
    }

    /**
     * Empty when there is no target, which also makes getReplyContent return the input unchanged.
     */
    private String getReplyPrefix() {
        return this.replyTarget != null ? "回复 " + this.replyTarget.getAuthorName() + ":" : "";
    }

    private void initEvent() {
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String content = CommentsActivity.this.getReplyContent();
                if (TextUtils.isEmpty(content)) {
                    CommentsActivity.this.showToast("请输入内容");
                } else {
                    int targetId = CommentsActivity.this.getReplyTargetId();
                    CommentsActivity.this.submitReply(targetId, content);
                }
            }
        });
        this.commentInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Once the text no longer starts with the target's prefix, the target is dropped and
            // the next submit goes to the topic. Clearing the input after a successful post also
            // runs through here, which resets the target.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommentsActivity.this.replyTarget != null) {
                    String text = s.toString();
                    if (!text.startsWith(CommentsActivity.this.getReplyPrefix())) {
                        CommentsActivity.this.replyTarget = null;
                    }
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initView() {
        this.inputLayout = (LinearLayout) this.findViewById(2131296753);
        this.inputLayout.setVisibility(this.isForumForbidden ? View.GONE : View.VISIBLE);
        this.commentInput = (EditText) this.findViewById(2131297986);
        this.submitButton = (TextView) this.findViewById(2131298131);
    }

    /**
     * Adds width="100%" to each lowercase "<img " tag so that images fit the WebView width, e.g.
     * "<img src=x>" becomes "<img width=\"100%\" src=x>". Null or empty content gives "".
     */
    private String fitImages(String content) {
        return TextUtils.isEmpty(content) ? "" : content.replaceAll("<img ", "<img width=\"100%\" ");
    }

    /**
     * Unwraps the content only when the whole string starts with <p> and ends with </p>. The
     * greedy group keeps inner tags, so "<p>a</p><p>b</p>" becomes "a</p><p>b". Null or empty
     * input gives "".
     */
    private String stripParagraphTags(String reply) {
        if (!TextUtils.isEmpty(reply)) {
            Pattern p = Pattern.compile("^<p>((.|\\n)*)</p>$");
            Matcher m = p.matcher(reply);
            if (m.find()) {
                reply = m.group(1);
            }
            return reply;
        }

        return "";
    }

    /**
     * Builds the list from the cache alone, with no network call; reloadFromFirstPage refreshes
     * the cache first.
     */
    protected void loadPage() {
        List<Replies> replies = new ArrayList();
        ForumDetailDataHolder.getInstance().getAllCommentsData(this.topic.getId(), replies);
        // Sorting happens before the topic is inserted, so the topic stays first whatever its
        // time.
        this.sortReplies(replies);
        if (this.topic != null) {
            this.topic.setTopic(true);
            replies.add(0, this.topic);
        }

        this.onDataLoaded(replies);
    }

    protected BaseQuickAdapter createAdapter() {
        // Both kinds of row share one layout, and setGone hides the part that the other kind uses.
        return new BaseQuickAdapter<Replies, BaseViewHolder>(2131493092, this.items) {
            protected void convert(BaseViewHolder helper, Replies reply) {
                helper.setGone(2131296752, !reply.isTopic());
                helper.setGone(2131298488, reply.isTopic());
                if (reply.isTopic()) {
                    helper.setText(2131296491, reply.getAuthorName());
                    helper.setText(2131296856, DateUtil.getDateFromMillis(reply.getCreatedTime()));
                    helper.setText(2131298642, String.valueOf(reply.getAgreeNum()));
                    helper.setGone(2131298491, false);
                    helper.setGone(2131298490, false);
                    WebView webView = (WebView) helper.getView(2131298487);
                    webView.setVisibility(View.VISIBLE);
                    webView.setFocusable(false);
                    webView.setFocusableInTouchMode(false);
                    webView.setEnabled(false);
                    webView.loadDataWithBaseURL(null, CommentsActivity.this.fitImages(reply.getContent()), "text/html", "UTF-8", webView.getOriginalUrl());
                    final ImageView avatar = (ImageView) helper.getView(2131296493);
                    if (reply.getPhotoPath() != null) {
                        Glide.with(CommentsActivity.this).load(reply.getPhotoPath()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                // Crops to a circle whose diameter is the shorter side, e.g. a 200
                                // by 150 pixel bitmap gives a diameter of 150.
                                Bitmap result = ImageUtils.toCircle(bitmap, Math.min(bitmap.getHeight(), bitmap.getWidth()));
                                avatar.setImageBitmap(result);
                            }
                        });
                    }
                } else {
                    // A reply whose parent is the topic is shown without a target name, while a
                    // reply to another reply names that reply's author.
                    boolean isToTopic = reply.getParentId() == CommentsActivity.this.topic.getId();
                    // The parent reply must be present in ForumDetailDataHolder.
                    String authorName = ForumDetailDataHolder.getInstance().getReplyById(reply.getParentId()).getAuthorName();
                    String toUser = isToTopic ? null : authorName;
                    String content = CommentsActivity.this.stripParagraphTags(reply.getContent());
                    helper.setText(2131296752, CommentsActivity.this.buildReplyText(reply.getAuthorName(), toUser, content));
                }

            }
        };
    }

    /**
     * Missing int extras default to 0, and submitReply treats a periodId of 0 as no period.
     */
    protected void initParams() {
        this.topic = (ForumDetailResponse.Replies) this.getIntent().getSerializableExtra("reply");
        this.isForumForbidden = this.getIntent().getBooleanExtra("isForumForbidden", false);
        this.topicId = this.getIntent().getIntExtra("topicId", 0);
        this.schoolId = this.getIntent().getIntExtra("schoolId", 0);
        this.periodId = this.getIntent().getIntExtra("periodId", 0);
    }

    /**
     * Refetches the thread, stores it in ForumDetailDataHolder, then rebuilds the list from the cache.
     * Failures only show a toast and leave the list as it is.
     */
    public void reloadFromFirstPage() {
        ForumDetailRequest request = new ForumDetailRequest(this.schoolId, this.topicId);
        ServiceManager.getService(ElearningRemoteApi.class).getForumDetail(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<ForumDetailResponse>>() {
            public void accept(JsonResult<ForumDetailResponse> result) throws Exception {
                if (result != null && result.isOk() && result.getData() != null) {
                    ForumDetailDataHolder.getInstance().setForumDetailResponse(result.getData());
                    CommentsActivity.this.loadPage();
                } else if (!TextUtils.isEmpty(result.getMessage())) {
                    CommentsActivity.this.showToast(result.getMessage());
                } else {
                    CommentsActivity.this.showToast(CommentsActivity.this.getString(2131756553));
                }

            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                CommentsActivity.this.showToast(CommentsActivity.this.getString(2131756553));
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        this.initView();
        this.initEvent();
    }

    protected String getTitleBarTitle() {
        return this.getString(2131756864);
    }

    private void submitReply(int targetId, String content) {
        // Shows progress and hides the keyboard before the call; both the result path and the
        // error path call hideLoading.
        this.showProgressDialog();
        this.hideKeyboard();
        ForumReplyRequest request = ForumRequestBuilder.buildForumReplyRequest(this.schoolId, targetId, 2, 3, content, null);
        if (this.periodId != 0) {
            request.setPeriodId(this.periodId);
        }

        ServiceManager.getService(ElearningRemoteApi.class).replyForum(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult>() {
            public void accept(JsonResult result) throws Exception {
                CommentsActivity.this.hideLoading();
                if (result != null && result.isOk()) {
                    CommentsActivity.this.showToast(CommentsActivity.this.getString(2131756632));
                    CommentsActivity.this.reloadFromFirstPage();
                    // Clearing the input fires the text watcher, which drops any replyTarget
                    // because empty text cannot start with a non-empty prefix.
                    CommentsActivity.this.commentInput.setText("");
                } else if (TextUtils.isEmpty(result.getMessage())) {
                    CommentsActivity.this.showToast(CommentsActivity.this.getString(2131756631));
                } else {
                    CommentsActivity.this.showToast(result.getMessage());
                }

            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                CommentsActivity.this.hideLoading();
                CommentsActivity.this.showToast(CommentsActivity.this.getString(2131756631));
            }
        });
    }

    /**
     * Sorts oldest first by createdTime; Collections.sort is stable, so replies with equal times
     * keep their cache order.
     */
    protected void sortReplies(List<Replies> replies) {
        if (!ListUtil.isEmpty(replies)) {
            Collections.sort(replies, new Comparator<Replies>() {
                public int compare(Replies replies, Replies t1) {
                    return replies.getCreatedTime() == t1.getCreatedTime() ? 0 : (replies.getCreatedTime() > t1.getCreatedTime() ? 1 : -1);
                }
            });
        }
    }

    protected void onItemClick(View view, int position) {
        // Row 0 is the topic, and tapping it sets no target, so only replies can be answered this
        // way.
        if (position >= 1) {
            // The target is set before setText, so the watcher sees text starting with the new
            // prefix and keeps the target.
            this.replyTarget = this.items.get(position);
            String name = this.getReplyPrefix();
            this.commentInput.setText(name);
            this.commentInput.requestFocus();
            this.commentInput.setSelection(name.length());
            this.showKeyboard();
        }
    }

    /**
     * Styles the author name, and the target name when there is one, with the same text
     * appearance; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private SpannableStringBuilder buildReplyText(String fromUser, String toUser, String content) {
        String text;
        if (TextUtils.isEmpty(toUser)) {
            text = String.format(this.getString(2131755433), fromUser, content);
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            spannable.setSpan(new TextAppearanceSpan(this, 2131821230), 0, fromUser.length(), 33);
            return spannable;
        } else {
            text = String.format(this.getString(2131755434), fromUser, toUser, content);
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            spannable.setSpan(new TextAppearanceSpan(this, 2131821230), 0, fromUser.length(), 33);
            // Both spans assume that the formatted text starts with fromUser and that exactly two
            // characters separate it from toUser. Example: fromUser "Ann" and toUser "Bo" style
            // offsets 0 to 3 and 5 to 7.
            spannable.setSpan(new TextAppearanceSpan(this, 2131821230), 0 + fromUser.length() + 2, 0 + fromUser.length() + 2 + toUser.length(), 33);
            return spannable;
        }
    }

    /**
     * Left empty, so this list shows no placeholder.
     */
    protected void showPlaceholder(int placeholderId, String placeholderTag) {
    }

    protected int getContentViewResId() {
        return 2131492906;
    }
}
