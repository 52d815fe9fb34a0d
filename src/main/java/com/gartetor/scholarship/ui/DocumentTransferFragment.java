/*
 * Collects an email, a page range, an other-pages switch and a verification code, then submits a
 * document transfer request over the network. The arguments supply the page count, the transfer
 * URL and the detail URL. If any of those is empty but ssId and d are present, loadDetailInfo
 * fetches them on a worker thread before initData enables the form. Worker threads for the captcha
 * image, the detail lookup and the submission report back through mHandler, which turns the
 * loading view and submit button back off or on. The current transfer URL is set as the activity
 * result in initData, on every handler message and in onDestroy.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipAccount;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.animation.ScholarshipApi;
import com.gartetor.scholarship.document.TransferResult;
import com.gartetor.util.DimenUtil;
import com.gartetor.util.EmailValidator;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StringUtil;
import com.gartetor.widget.CustomerDialog;
import com.gartetor.widget.Switch;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlevex.lib.widget.TextDrawable;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class DocumentTransferFragment extends Fragment {
    /**
     * Query parameter names inside the transfer URL: the email one is compared with the saved
     * email in transfer(), and the title one marks where constructTransferUrl cuts the suffix.
     */
    public static final String EMAIL_PARAM_NAME = "fbf.email";

    public static final String TITLE_PARAM_NAME = "fbf.bookname";

    private Activity mActivity;
    private String mPageNum;
    private String mTransferUrl;
    private String mDetailUrl;
    private String mSsId;
    private String mDParam;
    /**
     * Mirrors the switch and is sent as 1 or 0 in the final transfer URL.
     */
    private boolean mSwitchOn;
    /**
     * Stops loadVerificationCode from starting a second fetch while one is running; it is cleared
     * in a finally block, so it also resets after a failed fetch.
     */
    private boolean mVerificationCodeLoading;

    private RelativeLayout mContainer;
    private ScrollView mSvContent;

    private EditText mEtEmail;
    private EditText mEtStartPage;
    private EditText mEtEndPage;
    private Switch mSwTransferOtherPage;
    private Button mBtnSubmit;
    private View mViewLoading;
    private View mViewReloading;
    private EditText mEtVerificationCode;
    private ImageView mIvVerificationCode;
    private TextView mTvTransferHint;

    private Handler mHandler;
    private ImageLoader mImageLoader;
    private InputMethodManager mImm;

    public static DocumentTransferFragment newInstance(Bundle args) {
        DocumentTransferFragment fragment = new DocumentTransferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadData, because loadData and the methods it calls use
        // mBtnSubmit and the loading views.
        View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "fragment_document_transfer"), container, false);
        initView(view);
        loadData();
        return view;
    }

    private void initView(View v) {
        mImageLoader = ImageLoader.getInstance();
        mImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mContainer = (RelativeLayout) v.findViewById(ResourceUtil.getId(mActivity, "container"));
        // Infers whether the keyboard is open from the layout. heightDiff is the root height minus
        // the visible frame height: for example, a root of 1920 px with 1200 px visible gives 720,
        // which is at least 80 dp (240 px at density 3). Only later layout passes run this
        // callback, so the fields assigned further down are set by then.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mContainer.getWindowVisibleDisplayFrame(r);
                int heightDiff = mContainer.getRootView().getHeight() - (r.bottom - r.top);
                int limitSpace = DimenUtil.dpToPx(mActivity, 80);
                // With the keyboard up, scrolls to 80 or 160 dp depending on whether the start or
                // end page field has focus, so that field stays in view.
                if (heightDiff >= limitSpace) {
                    if (mEtStartPage.isFocused()) {
                        mSvContent.smoothScrollTo(0, DimenUtil.dpToPx(mActivity, 80));
                    } else if (mEtEndPage.isFocused()) {
                        mSvContent.smoothScrollTo(0, DimenUtil.dpToPx(mActivity, 160));
                    }
                } else if (heightDiff < limitSpace) {
                    mSvContent.smoothScrollTo(0, 0);
                }
            }
        });
        mSvContent = (ScrollView) v.findViewById(ResourceUtil.getId(mActivity, "svContent"));
        mBtnSubmit = (Button) v.findViewById(ResourceUtil.getId(mActivity, "btnSubmit"));
        mBtnSubmit.setOnClickListener(new DocumentTransferClickListener());
        mEtEmail = (EditText) v.findViewById(ResourceUtil.getId(mActivity, "etEmail"));
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSvContent.smoothScrollTo(0, 0);
                }
            }
        });
        mEtStartPage = (EditText) v.findViewById(ResourceUtil.getId(mActivity, "etStartPage"));
        mEtStartPage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DisplayMetrics dm = DimenUtil.getDisplayMetrics(mActivity);
                    // Screen height in dp is heightPixels divided by density. For example, 1280 px
                    // at density 2 is 640 dp, which is not below 640, so only shorter screens
                    // scroll here.
                    int heightDp = (int) (dm.heightPixels / dm.density);
                    if (heightDp < 640) {
                        mSvContent.smoothScrollTo(0, DimenUtil.dpToPx(mActivity, 80));
                    }
                }
            }
        });
        mEtEndPage = (EditText) v.findViewById(ResourceUtil.getId(mActivity, "etEndPage"));
        mEtEndPage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DisplayMetrics dm = DimenUtil.getDisplayMetrics(mActivity);
                    int heightDp = (int) (dm.heightPixels / dm.density);
                    if (heightDp < 640) {
                        mSvContent.smoothScrollTo(0, DimenUtil.dpToPx(mActivity, 160));
                    }
                }
            }
        });
        mTvTransferHint = (TextView) v.findViewById(ResourceUtil.getId(mActivity, "tvTransferHint"));
        mSwTransferOtherPage = (Switch) v.findViewById(ResourceUtil.getId(mActivity, "swTransferOtherPage"));
        mSwTransferOtherPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSwitchOn = true;
                } else {
                    mSwitchOn = false;
                }
            }
        });
        mViewLoading = v.findViewById(ResourceUtil.getId(mActivity, "viewLoading"));
        mViewReloading = v.findViewById(ResourceUtil.getId(mActivity, "viewReloading"));
        // Retrying calls loadData again, which creates a new mHandler and reads the arguments
        // afresh.
        mViewReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mEtVerificationCode = (EditText) v.findViewById(ResourceUtil.getId(mActivity, "etVerificationCode"));
        mIvVerificationCode = (ImageView) v.findViewById(ResourceUtil.getId(mActivity, "ivVerificationCode"));

        // Placeholder made of a gray rounded background with an inset text layer on top. It is set
        // as the background, so a captcha bitmap set later as the image draws over it.
        TextDrawable textDrawable = new TextDrawable(mActivity);
        textDrawable.setTextColor(Color.BLACK);
        textDrawable.setTextSize(16);
        textDrawable.setText(getString(ResourceUtil.getStringId(mActivity, "verification_code")));
        Drawable bgDrawable = getResources().getDrawable(ResourceUtil.getDrawableId(mActivity, "bg_round_gray"));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, textDrawable});
        int inset = getResources().getDimensionPixelOffset(ResourceUtil.getDimenId(mActivity, "verification_code_inset"));
        layerDrawable.setLayerInset(1, inset, inset, inset, inset);
        mIvVerificationCode.setBackgroundDrawable(layerDrawable);
        loadVerificationCode();
        mIvVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVerificationCode();
            }
        });
    }

    private void loadVerificationCode() {
        if (!mVerificationCodeLoading) {
            mVerificationCodeLoading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The current time in milliseconds is formatted into the URL, so each
                        // captcha request uses a different URL.
                        String url = String.format(Locale.getDefault(), ScholarshipConstants.VERIFICATION_CODE_URL, System.currentTimeMillis() + "");
                        byte[] data = NetworkUtil.fetchBytes(url, true);
                        // With null data the previous image stays. BitmapFactory returns null for
                        // bytes it cannot decode, and setting that null clears the image.
                        if (data != null) {
                            final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                            // The bitmap is applied on the main thread through mHandler, because
                            // this code runs on a worker thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIvVerificationCode.setImageBitmap(bm);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mVerificationCodeLoading = false;
                    }
                }
            }).start();
        }
    }

    /**
     * If any of the page count, transfer URL or detail URL is empty, the fragment falls back to a
     * lookup by ssId and d. If either of those is also empty, it disables submit and shows a
     * dialog instead. With all three present, it goes straight to initData.
     */
    private void loadData() {
        mHandler = new DocumentTransferHandler(this);
        Bundle args = getArguments();
        mPageNum = args.getString("pageNum");
        mTransferUrl = args.getString("transferUrl");
        mDetailUrl = args.getString("detailUrl");
        mSsId = args.getString("ssId");
        mDParam = args.getString("d");
        if (StringUtil.anyEmpty(new String[]{mPageNum, mTransferUrl, mDetailUrl})) {
            if (StringUtil.anyEmpty(new String[]{mSsId, mDParam})) {
                mBtnSubmit.setEnabled(false);
                showMessageDialog("数据不完整，不能传递");
            } else {
                loadDetailInfo();
            }
        } else {
            initData();
        }
    }

    /**
     * Runs on a worker thread and leaves submit disabled until initData runs. Failure shows the
     * reload view, and tapping it retries through loadData.
     */
    private void loadDetailInfo() {
        mBtnSubmit.setEnabled(false);
        mViewLoading.setVisibility(View.VISIBLE);
        mViewReloading.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                try {
                    String dxNumber = "dxNumber=" + mSsId;
                    String d = "&d=" + mDParam;
                    // The language flag defaults to true when the argument is absent, which
                    // selects the concatenated query URL over the formatted one.
                    boolean language = getArguments().getBoolean("language", true);
                    String queryUrl;
                    if (language) {
                        queryUrl = ScholarshipConstants.DETAIL_QUERY_URL + dxNumber + d;
                    } else {
                        queryUrl = String.format(ScholarshipConstants.DETAIL_QUERY_URL_FORMAT, mSsId, mDParam);
                    }
                    List<BookDetailUrlInfo> bookDetailUrlInfos = new ArrayList<BookDetailUrlInfo>();
                    SearchResultInfo result = new SearchResultInfo();
                    // fetchBookDetail fills the list and the result object in place; their fields
                    // are read below.
                    ScholarshipApi.fetchBookDetail(queryUrl, bookDetailUrlInfos, result);
                    // An empty list makes get(0) throw, and the catch below turns that into the
                    // reload view. A null first entry keeps the earlier mTransferUrl.
                    BookDetailUrlInfo bdui = bookDetailUrlInfos.get(0);
                    if (bdui != null) {
                        mTransferUrl = bdui.getFirsturl();
                    }
                    mDetailUrl = result.getDetailUrl();
                    mPageNum = result.getPages();
                    // The form is enabled only if all three values came back non-empty; otherwise
                    // the reload view is shown.
                    if (StringUtil.anyEmpty(new String[]{mTransferUrl, mDetailUrl, mPageNum})) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBtnSubmit.setEnabled(false);
                                mViewReloading.setVisibility(View.VISIBLE);
                                mViewLoading.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSubmit.setEnabled(false);
                            mViewReloading.setVisibility(View.VISIBLE);
                            mViewLoading.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Called on the main thread. It enables submit, hides both status views, prefills the saved
     * email and moves focus to the start page after 200 ms, then fills the hint with the page
     * count and publishes the transfer URL.
     */
    private void initData() {
        mBtnSubmit.setEnabled(true);
        mViewReloading.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(getEmail())) {
            mEtEmail.setText(getEmail());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtStartPage.requestFocus();
                }
            }, 200);
        }
        mTvTransferHint.setText(getString(ResourceUtil.getStringId(mActivity, "transmit_pagenum_notice"), mPageNum + ""));
        publishTransferUrl();
    }

    private String getEmail() {
        return ScholarshipAccount.getInstance().getSavedEmail();
    }

    /**
     * Checks the view id, so this listener only acts on the submit button.
     */
    private class DocumentTransferClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(mActivity, "btnSubmit")) {
                transfer();
            }
        }
    }

    /**
     * Validation runs on the main thread, and the network steps run on a worker thread. The thread
     * first updates the saved email if the entered one differs and fetches a new transfer URL,
     * then fetches one again if the URL's email parameter does not match the saved email, and
     * finally builds and submits the request. Each exit sends exactly one handler message.
     */
    private void transfer() {
        if (validateForm()) {
            mViewLoading.setVisibility(View.VISIBLE);
            mBtnSubmit.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String email = mEtEmail.getText().toString().trim();
                    String startPage = mEtStartPage.getText().toString().trim();
                    String endPage = mEtEndPage.getText().toString().trim();
                    String verification = mEtVerificationCode.getText().toString().trim();
                    // The comparison ignores case. An update result with code 0 counts as success;
                    // a null result or any other code sends the email-failed message and stops.
                    if (!email.equalsIgnoreCase(getEmail())) {
                        TransferResult trResult = ScholarshipAccount.getInstance().updateEmail(email);
                        if (trResult != null && trResult.getCode() == 0) {
                            String transferUrl = ScholarshipApi.fetchTransferUrl(mDetailUrl);
                            if (StringUtil.isEmpty(transferUrl)) {
                                mHandler.obtainMessage(DocumentTransferHandler.WHAT_DOCUMENT_TRANSFER_FAILED, "获取文献传递地址失败").sendToTarget();
                                return;
                            } else {
                                mTransferUrl = transferUrl;
                            }
                        } else {
                            mHandler.sendEmptyMessage(DocumentTransferHandler.WHAT_UPDATE_EMAIL_FAILED);
                            return;
                        }
                    }
                    Iterator<NameValuePair> it;
                    boolean flag = false;
                    // Scans the query of the current URL. A malformed URI is only logged, and flag
                    // stays false, so the existing URL is used as it is.
                    try {
                        it = URLEncodedUtils.parse(new URI(mTransferUrl), "UTF-8").iterator();
                        while (it.hasNext()) {
                            NameValuePair pair = it.next();
                            if (pair.getName().equals(EMAIL_PARAM_NAME)) {
                                String value = pair.getValue();
                                if (!getEmail().equalsIgnoreCase(value)) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (flag) {
                        String transferUrl = ScholarshipApi.fetchTransferUrl(mDetailUrl);
                        if (StringUtil.isEmpty(transferUrl)) {
                            mHandler.obtainMessage(DocumentTransferHandler.WHAT_DOCUMENT_TRANSFER_FAILED, "获取文献传递地址失败").sendToTarget();
                            return;
                        } else {
                            mTransferUrl = transferUrl;
                        }
                    }
                    // constructTransferUrl returns null when the title parameter is missing, which
                    // ends in the failure message.
                    String transferUrl = constructTransferUrl(mTransferUrl, startPage, endPage, verification);
                    if (StringUtil.isEmpty(transferUrl)) {
                        mHandler.obtainMessage(DocumentTransferHandler.WHAT_DOCUMENT_TRANSFER_FAILED, "获取文献传递地址失败").sendToTarget();
                    } else {
                        TransferResult transferResult = ScholarshipApi.submitTransfer(transferUrl);
                        int code = transferResult.getCode();
                        // Codes 0 and 1 both count as success. The server message travels as
                        // msg.obj and is shown by the handler.
                        if (code == 0 || code == 1) {
                            mHandler.obtainMessage(DocumentTransferHandler.WHAT_DOCUMENT_TRANSFER_SUCCESS, transferResult.getMessage()).sendToTarget();
                        } else {
                            mHandler.obtainMessage(DocumentTransferHandler.WHAT_DOCUMENT_TRANSFER_FAILED, transferResult.getMessage()).sendToTarget();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Keeps the URL from the first title parameter onward, puts TRANSFER_URL_PREFIX before it and
     * appends the start page, end page, switch value (1 or 0) and code. For example,
     * "a?x=1&fbf.bookname=T&y=2" keeps "fbf.bookname=T&y=2". It returns null for an empty URL, or
     * when indexOf gives 0 or -1.
     */
    private String constructTransferUrl(String transferUrl, String startPage, String endPage, String verification) {
        String url = null;
        if (!StringUtil.isEmpty(transferUrl)) {
            int pos = transferUrl.indexOf(TITLE_PARAM_NAME);
            if (pos > 0) {
                String suffix = transferUrl.substring(pos);
                url = ScholarshipConstants.TRANSFER_URL_PREFIX + suffix;
                url += String.format(ScholarshipConstants.TRANSFER_URL_FORMAT, startPage, endPage, mSwitchOn ? 1 : 0, verification);
            }
        }
        return url;
    }

    /**
     * Checks run in order, and only the first failure is shown as a dialog. Numeric rules: both
     * pages are at least 1, start is not after end, end is within the total, and the span
     * end-start+1 is at most 50. For example, 11 to 60 passes with 50 pages, while 11 to 61 fails.
     */
    private boolean validateForm() {
        boolean valid = false;
        String email = mEtEmail.getText().toString().trim();
        String startPage = mEtStartPage.getText().toString().trim();
        String endPage = mEtEndPage.getText().toString().trim();
        String verification = mEtVerificationCode.getText().toString().trim();
        if (StringUtil.isEmpty(email)) {
            showMessageDialog("邮箱不能为空");
        } else if (!EmailValidator.isValid(email)) {
            showMessageDialog("邮箱格式不正确");
        } else if (StringUtil.isEmpty(startPage)) {
            showMessageDialog("请输入传递起始页");
        } else if (StringUtil.isEmpty(endPage)) {
            showMessageDialog("请输入传递结束页");
        } else if (StringUtil.isEmpty(verification)) {
            showMessageDialog("请输入验证码");
        } else {
            // Non-numeric input, or a page count that cannot be parsed, throws
            // NumberFormatException and gets the generic form dialog.
            try {
                int start = Integer.parseInt(startPage);
                int end = Integer.parseInt(endPage);
                int total = Integer.parseInt(mPageNum);
                if (start <= 0 || end <= 0) {
                    showMessageDialog("传递页码输入不正确");
                } else if (start > end) {
                    showMessageDialog("结束页码不能大于起始页码");
                } else if (end > total) {
                    showMessageDialog("结束页码不能大于总页数");
                } else if ((end - start + 1) > 50) {
                    showMessageDialog("每次传递的总页数不能大于50页");
                } else {
                    valid = true;
                }
            } catch (Exception e) {
                showMessageDialog("表单数据填写不正确");
            }
        }
        return valid;
    }

    @Override
    public void onDestroy() {
        // Publishes once more so the activity result carries the last mTransferUrl, including one
        // replaced during a transfer.
        publishTransferUrl();
        super.onDestroy();
    }

    /**
     * Always sets RESULT_OK with a transferUrl extra, even when the URL is null. It is skipped
     * only while no activity has been attached.
     */
    private void publishTransferUrl() {
        Intent data = new Intent();
        data.putExtra("transferUrl", mTransferUrl);
        if (mActivity != null) {
            mActivity.setResult(Activity.RESULT_OK, data);
        }
    }

    private void showMessageDialog(String msg) {
        CustomerDialog dialog = new CustomerDialog(mActivity);
        dialog.setMessage(msg);
        dialog.setPositiveButton(ResourceUtil.getStringId(mActivity, "ok_button"), null);
        dialog.show();
    }

    /**
     * A static class holding a weak reference, so pending messages do not keep the fragment alive;
     * once the fragment is collected, messages are dropped. Every message first republishes the
     * URL, because the worker thread may have replaced it.
     */
    private static final class DocumentTransferHandler extends Handler {
        public static final int WHAT_UPDATE_EMAIL_FAILED = 1;
        public static final int WHAT_DOCUMENT_TRANSFER_SUCCESS = 2;
        public static final int WHAT_DOCUMENT_TRANSFER_FAILED = 3;

        private WeakReference<DocumentTransferFragment> mReference;

        DocumentTransferHandler(DocumentTransferFragment dt) {
            mReference = new WeakReference<DocumentTransferFragment>(dt);
        }

        @Override
        public void handleMessage(Message msg) {
            DocumentTransferFragment dt = mReference.get();
            if (dt == null) {
                return;
            }
            dt.publishTransferUrl();
            switch (msg.what) {
                case WHAT_UPDATE_EMAIL_FAILED:
                    dt.mViewLoading.setVisibility(View.GONE);
                    dt.mBtnSubmit.setEnabled(true);
                    dt.showMessageDialog("邮箱修改失败");
                    break;
                // Success and transfer failure both clear the entered code and load a new captcha,
                // so the next submission starts with a fresh code. The dialog appears only when
                // the message is non-empty.
                case WHAT_DOCUMENT_TRANSFER_SUCCESS:
                    dt.mViewLoading.setVisibility(View.GONE);
                    dt.mBtnSubmit.setEnabled(true);
                    String transferSuccMsg = (String) msg.obj;
                    dt.mEtVerificationCode.setText("");
                    dt.loadVerificationCode();
                    if (!StringUtil.isEmpty(transferSuccMsg)) {
                        dt.showMessageDialog(transferSuccMsg);
                    }
                    break;
                case WHAT_DOCUMENT_TRANSFER_FAILED:
                    dt.mViewLoading.setVisibility(View.GONE);
                    dt.mBtnSubmit.setEnabled(true);
                    String transferFailedMsg = (String) msg.obj;
                    dt.mEtVerificationCode.setText("");
                    dt.loadVerificationCode();
                    if (!StringUtil.isEmpty(transferFailedMsg)) {
                        dt.showMessageDialog(transferFailedMsg);
                    }
                    break;
            }
        }
    }
}
