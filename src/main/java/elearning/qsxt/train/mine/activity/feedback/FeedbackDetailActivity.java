/*
 * Shows a feedback thread in a web view and lets the user reply with text and up to three
 * pictures. The page receives userId, feedbackId and the web host through the ReqParam bridge,
 * which calls the page's loadWebContent function. Picked pictures are decoded in onActivityResult,
 * shown as removable 70dp thumbnails, and tracked in two parallel lists: paths for the upload and
 * bitmaps for recycling. Sending goes through IMineLogic.replyFeedback, and its outcome arrives in
 * handleStateMessage, which on success clears the form and reloads the page after a delay.
 */
package elearning.qsxt.train.mine.activity.feedback;

import android.app.Activity;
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
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.extend.webapp.BasicWebViewActivity;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;
import elearning.qsxt.train.mine.constant.MineConstant;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.utils.util.ListUtil;
import elearning.qsxt.utils.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 反馈详情
 * </p>
 */
public class FeedbackDetailActivity extends BasicWebViewActivity {

    /**
     * Read from the intent in getIntentExtra; userId and feedbackId are handed to the page,
     * feedbackId also goes to replyFeedback, and url is what getUrl loads.
     */
    private String  userId;
    private String  feedbackId;
    private String  url;

    // 界面布局控件
    private ImageView mAddPic;//添加图片按钮
    private EditText  mReplyEdit;//回复内容输入框
    private TextView  mSendBtn;//发送按钮
    private LinearLayout mPicContainer;//添加的图片容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pending picture path is restored because the activity may be recreated before
        // onActivityResult arrives, and request code 3 reads this field.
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
    
    private void initView() {
        mAddPic = (ImageView) findViewById(R.id.add_pic);
        mReplyEdit = (EditText) findViewById(R.id.reply_content);
        mSendBtn = (TextView) findViewById(R.id.send);
        mPicContainer = (LinearLayout) findViewById(R.id.pic_container);
    }
    
    private void initEvent() {
        // 添加图片
        mAddPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The limit counts entries in picPathList, so deleting a thumbnail frees a slot; a
                // new target path is generated only when a slot is free.
                if (picPathList.size() >= 3) {
                    ToastUtil.toast(FeedbackDetailActivity.this, "最多添加三张图片");
                } else {
                    // The target path is stored before the dialog opens because onActivityResult
                    // with request code 3 reads it back instead of taking a path from the result
                    // intent.
                    filePathNameString = UploadImgManager.initFilePath();
                    File _fileName = new File(filePathNameString);
                    UploadImgManager.showPicDialog(FeedbackDetailActivity.this,
                            Uri.fromFile(_fileName));
                }
            }
        });

        // 提交回复内容
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sendReply();
            }
        });
    }

    /**
     * 发送回复内容
     */
    private void sendReply() {
        // Text is required even when pictures are attached; whitespace-only input counts as empty
        // after trim.
        String replyContent = mReplyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(replyContent)) {
            ToastUtil.toast(this, "请输入文字描述");
            return;
        }
        if (isNetworkError()) {
            ToastUtil.toast(this, R.string.net_fail);
            return;
        }
        // The dialog is kept in mLoadingDlg so that handleStateMessage can dismiss it when the
        // result message arrives.
        mLoadingDlg = showProgressDialog("提交中.");
        mMineLogic.replyFeedback(feedbackId, replyContent, picPathList);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 16396://提交回复成功
                hideProgressDialog(true, "发送成功！");
                // 清空回复内容
                mReplyEdit.setText("");
                // 清空添加的回复图片
                mPicContainer.removeAllViews();
                // Hiding the container returns it to the state showImg starts from, where it
                // becomes visible only once a picture is added.
                mPicContainer.setVisibility(View.GONE);
                picPathList.clear();
                // 循环释放图片
                releaseBitmaps();
                // 刷新页面
                sendEmptyMessageDelayed(16398, 600);
                // The reload runs 600 ms later, when message 16398 comes back through this same
                // handler.
                break;
            case 16397://提交回复失败
                hideProgressDialog(false, "请稍后重试！");
                break;
            case 16398://刷新回复详情页面
                webview.reload();
                mLoadingDlg = showProgressDialog("刷新中");
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 循环释放图片
        releaseBitmaps();
    }

    /**
     * 方法描述：循环释放图片
     */
    private void releaseBitmaps() {
        // Every bitmap in the list is recycled, both after a successful send and in onDestroy; a
        // thumbnail's delete button recycles and removes its own bitmap earlier.
        if (!ListUtil.isEmpty(bitmapList)) {
            for (Bitmap bitmap : bitmapList) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 方法描述：网络请求结束后隐藏对话框
     */
    private void hideProgressDialog(boolean flag, String text) {
        // Does nothing if no dialog was shown or it is already closed; flag chooses a success
        // dismissal over a toast dismissal with the given text.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            if (flag) {
                mLoadingDlg.dismissWithSuccess(text);
            } else {
                mLoadingDlg.dismissWithToast(text);
            }
        }
    }
    
    @Override
    protected void getIntentExtra() {
        userId = getIntent().getStringExtra("user_id");
        feedbackId = getIntent().getStringExtra("feedback_id");
        url = getIntent().getStringExtra("feedback_url");
    }

    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        // The bridge is registered under the name ReqParam, so page script reaches it as
        // ReqParam.initParam().
        webview.addJavascriptInterface(new ReqParam(), "ReqParam");
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getTitleName() {
        return "反馈详情";
    }

    class ReqParam {

        /**
         * WebView bridge methods are called off the UI thread, so loadUrl is posted to the web
         * view; the JSON is embedded as a script literal, e.g.
         * loadWebContent({"userId":"u1","feedbackId":"f9","baseUrl":...}), and on JSONException no
         * script runs.
         */
        @JavascriptInterface
        public void initParam() {
            // 传递参数：问题id等
            final JSONObject namesJson = new JSONObject();
            try {
                namesJson.put("userId", userId);
                namesJson.put("feedbackId", feedbackId);
                namesJson.put("baseUrl", MineConstant.WEB_APP_HOST);
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:loadWebContent(" + namesJson.toString() + ")");
                    }
                });
            } catch (JSONException e) {

            }
        }
    }

    @Override
    protected void initLogics() {
        // The logic is looked up by its interface class; sendReply uses it to send the reply.
        mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except a cancel is handled: request code 3 reuses the saved path, and request
        // code 4 resolves the returned URI to a file path.
        if (resultCode != Activity.RESULT_CANCELED) {
            String fileName = "";
            switch (requestCode) {
                case 3: {
                    fileName = filePathNameString;
                }
                    break;
                case 4: {
                    Uri uri_select = data.getData();
                    // A URI without an authority, such as a file URI, is used as a plain path;
                    // otherwise the MediaStore DATA column is queried, and a missing cursor,
                    // column or row ends handling without showing anything.
                    if (TextUtils.isEmpty(uri_select.getAuthority())) {
                        fileName = uri_select.getPath();
                    } else {
                        Cursor c = managedQuery(uri_select, new String[] {
                            MediaStore.Images.Media.DATA
                        }, null, null, null);
                        if (c == null) {
                            return;
                        } else {
                            int column_index = c
                                    .getColumnIndex(MediaStore.Images.Media.DATA);
                            if (column_index < 0 || !c.moveToFirst()) {
                                return;
                            }
                            fileName = c.getString(column_index);
                        }
                    }
                }
                    break;
            }
            showImg(fileName);
        }
    }
    
    private void showImg(final String fileName) {
        // The decoder is given 500 * 1024 (512000) along with the path; a null bitmap means
        // nothing is added and both lists stay unchanged.
        final Bitmap bitmap = UploadImgManager.revitionImageSize(fileName, 500 * 1024);
        if (bitmap == null) {
            Toast.makeText(FeedbackDetailActivity.this, "该图无法显示", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap and path are added together, which keeps the two lists aligned for the delete
        // handler below.
        bitmapList.add(bitmap);
        picPathList.add(fileName);
        mPicContainer.setVisibility(View.VISIBLE);
        
        final View root = LayoutInflater.from(this).inflate(R.layout.add_pic_item2, null);
        ImageView img = (ImageView) root.findViewById(R.id.image_view);
        ImageView del = (ImageView) root.findViewById(R.id.del_btn);
        img.setImageBitmap(bitmap);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by value: the first equal path and this exact bitmap are removed,
                // then the bitmap is recycled; if the same file was added twice, only one path
                // entry goes.
                picPathList.remove(fileName);
                mPicContainer.removeView(root);
                bitmapList.remove(bitmap);
                bitmap.recycle();
                if (ListUtil.isEmpty(picPathList)) {
                    mPicContainer.setVisibility(View.GONE);
                }
            }
        });
        // Thumbnails are 70dp squares converted to pixels with rounding: density 2.0 gives
        // (int)(140 + 0.5) = 140 px, and density 1.5 gives (int)105.5 = 105 px.
        final float scale = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (70 * scale + 0.5f), (int) (70 * scale + 0.5f));
        mPicContainer.addView(root, layoutParams);
    }

    private List<String> picPathList = new ArrayList<String>();//保存添加的回复图片路径
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();//保存添加的回复图片，用于回收图片
    /**
     * Set each time a picture is requested, and restored after recreation through
     * onSaveInstanceState.
     */
    private String filePathNameString;//拍照图片路径和名称
    private IMineLogic mMineLogic;
}
