/*
 * Shows a forum topic with its replies and lets the user post a reply with text and up to three
 * photos. initParams rebuilds the topic itself as a reply row from the "topic" or "forum" extra.
 * loadPage fetches the forum detail, stores it in ForumDetailDataHolder and takes the topic's
 * replies from there, with the topic row first. Photos arrive through onActivityResult as camera
 * or gallery results, are kept in photoPaths and shown as thumbnails. submitReply uploads them
 * before sendReply posts the reply, and a successful post clears the form and reloads from the
 * first page.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.adjust.AndroidBug5497Workaround;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.ForumDetailRequest;
import elearning.bean.request.ForumReplyRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.ForumDetailResponse;
import elearning.bean.response.ForumSearchResponse;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.course.degree.model.ForumDetailDataHolder;
import elearning.qsxt.course.degree.model.ForumRequestBuilder;
import elearning.qsxt.utils.misc.AvatarTransform;
import com.obrario.libbase.bll.ServiceManager;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛话题详情
 */

public class TopicDetailActivity extends BasicListActivity<ForumDetailResponse.Replies> {
    private int schoolId;
    private int periodId;
    private int topicId;
    /**
     * Read from the intent, default false, and passed on to CommentsActivity.
     */
    private boolean isForumForbidden; // 论坛开关
    /**
     * Last detail fetched by loadPage, also stored in ForumDetailDataHolder.
     */
    private ForumDetailResponse forumDetail;
    /**
     * The topic shown as row 0 of the list; created in initParams.
     */
    private ForumDetailResponse.Replies topicReply;

    private LinearLayout photoContainer;
    private ImageView addPhotoButton;
    private EditText commentInput;
    private TextView submitButton;
    private LinearLayout forbiddenBanner;
    /**
     * Target file of the pending camera shot. It is saved in the instance state, so it survives
     * the activity being recreated while the camera is open.
     */
    private String photoPath;

    /**
     * Local paths of the photos attached to the unsent reply, in the order they were added; the
     * thumbnails in photoContainer track this list.
     */
    private final List<String> photoPaths = new ArrayList<>();

    private void submitReply() {
        // Content is trimmed, so whitespace-only text counts as empty; a reply needs text or at
        // least one photo.
        final String content = commentInput.getText().toString().trim();

        if (TextUtils.isEmpty(content) && ListUtil.isEmpty(photoPaths)) {
            ToastUtil.toast(this, R.string.empty_reply_toast);
            return;
        }

        showProgressDialog();
        // Without photos the reply is posted at once. With photos, the upload runs first and its
        // result list is sent instead of the local paths. The progress dialog shown here is hidden
        // by sendReply's callbacks or by the upload error handler.
        if (ListUtil.isEmpty(photoPaths)) {
            sendReply(content, null);
        } else {
            ServiceManager.getService(ElearningRemoteApi.class)
                    .uploadImageFiles(photoPaths)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<List<String>>() {
                        @Override
                        public void accept(List<String> uploadPhotoPaths) {
                            sendReply(content, uploadPhotoPaths);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            hideProgress();
                            showToast(getString(R.string.failed_to_upload_photos));
                        }
                    });
        }
    }

    private void initEvent() {
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three-photo limit is checked before any capture starts.
                if (photoPaths.size() >= 3) {
                    ToastUtil.toast(TopicDetailActivity.this, "最多添加三张图片");
                    return;
                }
                // The path is created and stored before the capture starts, so the camera branch
                // of onActivityResult can read it back.
                photoPath = ImageUtils.createPhotoPath();
                Uri uri = Uri.fromFile(new File(photoPath));
                ImageUtils.saveWithPermission(TopicDetailActivity.this, uri);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply();
            }
        });
    }

    private void initView() {
        forbiddenBanner = (LinearLayout) findViewById(R.id.return_banner);
        forbiddenBanner.setVisibility(isForumForbidden ? View.GONE : View.VISIBLE);
        addPhotoButton = (ImageView) findViewById(R.id.add_photo_button);
        commentInput = (EditText) findViewById(R.id.comment_input);
        submitButton = (TextView) findViewById(R.id.submit_button);
        photoContainer = (LinearLayout) findViewById(R.id.photo_container);
    }

    private void addPhoto(final String path) {
        // A null decode rejects the photo before it is added to photoPaths, which keeps the list
        // and the thumbnails in step.
        Bitmap bitmap = ImageUtils.decodeSampled(path, 500 * 1024);
        if (bitmap == null) {
            ToastUtil.toast(this, "该图无法显示");
            return;
        }

        photoPaths.add(path);

        photoContainer.setVisibility(View.VISIBLE);
        // Each thumbnail's delete button removes only its own path and view, and hides the
        // container once no photos remain.
        final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_reply_photo, null);
        ImageView ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        ImageView ivDelete = (ImageView) itemView.findViewById(R.id.iv_photo_delete);
        ivPhoto.setImageBitmap(bitmap);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPaths.remove(path);
                photoContainer.removeView(itemView);
                if (ListUtil.isEmpty(photoPaths)) {
                    photoContainer.setVisibility(View.GONE);
                }
            }
        });
        // 70dp converted to pixels with rounding. For example, density 3.0 gives 210.5, cast to
        // 210.
        int size = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
        photoContainer.addView(itemView, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    protected void loadPage() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getForumDetail(new ForumDetailRequest(schoolId, topicId))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<ForumDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<ForumDetailResponse> result) {
                        // A not-ok result or missing data is reported as an API error carrying the
                        // server message; a thrown error shows the empty state instead.
                        if (!result.isOk() || result.getData() == null) {
                            onRequestError(
                                    new ErrorResponse()
                                            .erroType(ErrorResponse.ErrorType.API_ERROR)
                                            .errorMsg(result.getMessage()));
                            return;
                        }
                        forumDetail = result.getData();
                        ForumDetailDataHolder.getInstance().setForumDetailResponse(forumDetail);
                        // Reads the replies from the holder that was just filled, using
                        // getRepliesByParentId with topicId and 1. topicReply is then prepended so
                        // the topic sits at row 0, which the reply count and onItemClick rely on.
                        List<ForumDetailResponse.Replies> childReplies = ForumDetailDataHolder.getInstance().getRepliesByParentId(topicId, 1);
                        if (topicReply != null) childReplies.add(0, topicReply);
                        onDataLoaded(childReplies);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        showEmptyState();
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<ForumDetailResponse.Replies, BaseViewHolder>(R.layout.reply_item, items) {
            @Override
            protected void convert(BaseViewHolder helper, ForumDetailResponse.Replies item) {
                helper.setText(R.id.tv_username, item.getAuthorName());
                helper.setText(R.id.tv_reply_date, DateUtil.getDateFromMillis(item.getCreatedTime()));
                helper.setText(R.id.tv_reply_agree, String.valueOf(item.getAgreeNum()));
                // The ask-info block is shown only on the topic row.
                helper.setGone(R.id.ll_ask_info, item.isTopic());

                ImageView ivAvatar = helper.getView(R.id.iv_avatar);
                // The avatar is loaded with a placeholder face and rendered through
                // AvatarTransform.
                DrawableTypeRequest builder = Glide.with(TopicDetailActivity.this)
                        .load(item.getPhotoPath());
                builder.placeholder(R.drawable.ic_default_face);
                builder.transform(new BitmapTransformation[]{new AvatarTransform(TopicDetailActivity.this)});
                builder.into(ivAvatar);

                WebView topicWeb = helper.getView(R.id.tv_reply_content);
                WebView replyWeb = helper.getView(R.id.tv_reply_content_inner);
                // Topic and reply rows use different WebViews. The unused one is hidden because a
                // recycled row may have shown the other kind before.
                if (item.isTopic()) {
                    loadContent(topicWeb, item.getContent());
                    replyWeb.setVisibility(View.GONE);
                    helper.setText(R.id.tv_ask_title, item.getTitle());
                    // The reply count is the list size minus the topic row; for example, 6 rows
                    // give 5 replies.
                    helper.setText(R.id.tv_reply_num, getString(R.string.forum_reply_num, items.size() - 1));
                } else {
                    loadContent(replyWeb, item.getContent());
                    topicWeb.setVisibility(View.GONE);
                }

            }

            private void loadContent(WebView webView, String content) {
                // Every img tag gets width 100% so images fit the row; null or empty content loads
                // as an empty page.
                content = TextUtils.isEmpty(content) ? "" : content.replaceAll("<img ", "<img width=\"100%\" ");
                webView.setVisibility(View.VISIBLE);
                // The WebView is made unfocusable and disabled so it does not take focus.
                webView.setFocusable(false);
                webView.setFocusableInTouchMode(false);
                webView.setEnabled(false);
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", webView.getOriginalUrl());
            }
        };
    }

    /**
     * Overridden with an empty body, so placeholder calls do nothing on this screen.
     */
    @Override
    protected void showPlaceholder(int screen, String data) {
    }

    @Override
    protected void initParams() {
        topicId = getIntent().getIntExtra("topicId", 0);
        ForumSearchResponse.Item topic = (ForumSearchResponse.Item) getIntent().getSerializableExtra("topic");
        ForumDetailResponse forum = (ForumDetailResponse) getIntent().getSerializableExtra("forum");
        isForumForbidden = getIntent().getBooleanExtra("isForumForbidden", false);
        schoolId = getIntent().getIntExtra("schoolId", 0);
        periodId = getIntent().getIntExtra("periodId", 0);
        // topicReply is always created. The "forum" extra is read second, so its fields overwrite
        // those from "topic" when both are present; with neither, the row stays blank and is not
        // marked as the topic.
        topicReply = new ForumDetailResponse.Replies();
        if (topic != null) {
            topicReply.setPhotoPath(topic.getPhotoPath());
            topicReply.setAuthorName(topic.getAuthorName());
            topicReply.setCreatedTime(topic.getCreatedTime());
            topicReply.setAgreeNum(topic.getAgreeNum());
            topicReply.setTitle(topic.getTitle());
            topicReply.setContent(topic.getContent());
            topicReply.setTopic(true);
        }
        if (forum != null) {
            topicReply.setPhotoPath(forum.getPhotoPath());
            topicReply.setAuthorName(forum.getAuthorName());
            topicReply.setCreatedTime(forum.getCreatedTime());
            topicReply.setAgreeNum(forum.getAgreeNum());
            topicReply.setTitle(forum.getTitle());
            topicReply.setContent(forum.getContent());
            topicReply.setTopic(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. Code 3 is the camera shot at photoPath; code 4 is a
        // picked image, whose path is resolved from its URI.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        String picturePath = "";
        switch (requestCode) {
            case 3:
                picturePath = photoPath;
                break;
            case 4:
                Uri uri = data.getData();
                if (uri != null) {
                    // A URI with an authority is resolved through the media store's DATA column,
                    // and a failed query or an empty cursor returns without adding a photo. A URI
                    // without an authority uses its path directly.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        // 调用ContentProvider获取选择的照片路径
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
                        if (cursor == null) {
                            return;
                        }
                        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (index < 0 || !cursor.moveToFirst()) {
                            return;
                        }
                        picturePath = cursor.getString(index);
                    } else {
                        picturePath = uri.getPath();
                    }
                }
                break;
        }
        addPhoto(picturePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target before any result can arrive.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        // Applies the keyboard layout workaround before the views are bound.
        AndroidBug5497Workaround.assistActivity(this);
        initView();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.course_forum);
    }

    private void sendReply(String content, List<String> photoPaths) {
        ForumReplyRequest request = ForumRequestBuilder.buildForumReplyRequest(
                schoolId, topicId, 1, 3, content, photoPaths);
        // The period is set only when a nonzero period came in the intent.
        if (periodId != 0) {
            request.setPeriodId(periodId);
        }

        ServiceManager.getService(ElearningRemoteApi.class)
                .replyForum(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult jsonResult) {
                        hideProgress();
                        // On success the text, thumbnails and photo list are cleared before the
                        // reload, so the same photos are not sent again. The list is cleared
                        // through the field because the parameter shadows it.
                        if (jsonResult != null && jsonResult.isOk()) {
                            showToast(getString(R.string.post_reply_successful));
                            commentInput.setText("");
                            photoContainer.removeAllViews();
                            photoContainer.setVisibility(View.GONE);
                            TopicDetailActivity.this.photoPaths.clear();
                            showProgressDialog();
                            reloadFromFirstPage();
                        } else {
                            showToast(getString(R.string.failed_to_post_reply));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideProgress();
                        showToast(getString(R.string.failed_to_post_reply));
                    }
                });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Row 0 is the topic itself; only replies open CommentsActivity, with the same context
        // extras plus the tapped reply.
        if (position < 1) {
            return;
        }
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("reply", items.get(position));
        intent.putExtra("topicId", topicId);
        intent.putExtra("isForumForbidden", isForumForbidden);
        intent.putExtra("periodId", periodId);
        startActivity(intent);
    }
}
