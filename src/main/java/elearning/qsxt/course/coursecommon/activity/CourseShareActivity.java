/*
 * Builds a full-screen course share poster from intent extras and hands it to a presenter that
 * shares it. onCreate binds the views, creates the presenter and then runs initData. initData
 * reads the offers, gain info and content URL and encodes the URL as a QR bitmap. If there is no
 * full offer it shows a no-data state; otherwise it submits the data to the presenter and lays out
 * the poster from the presenter's share model, whose status (0 to 3) picks the label, the text
 * styling and whether the sharer row shows. The presenter reads bitmaps back through the ShareView
 * getters, and share() lets at most one click through every two seconds.
 */
package elearning.qsxt.course.coursecommon.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.libcommon.utils.WeakHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.ShareGainInfo;
import elearning.qsxt.common.framwork.activity.BaseActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.classdetail.SharePresenter;
import elearning.qsxt.course.classdetail.ShareView;
import elearning.qsxt.course.coursecommon.model.CourseStudyInfo;
import elearning.qsxt.utils.image.ImageLoader;
import elearning.qsxt.utils.image.ImageRequest;
import elearning.qsxt.utils.image.ImageUtils;
import elearning.qsxt.utils.misc.QrCodeGenerator;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class CourseShareActivity extends BaseActivity implements ShareView {

    /**
     * Assigned by the generated binding during ButterKnife.bind in onCreate, so these are null
     * before binding and again after unbind.
     */
    ConstraintLayout iconLayout;
    ImageView qrCode;
    TextView qrCodeTip;
    RelativeLayout shareLayout;
    TextView title;
    TextView price;
    TextView thirdInfo;
    TextView firstInfo;
    TextView secondInfo;
    LinearLayout content;
    TextView fourthInfo;
    LinearLayout shareOwner;
    ImageView shareLabel;
    ImageView avatar;
    TextView sharerName;
    ImageView shareClose;

    /**
     * Gate for share(): cleared by each accepted click and set again by handler message 1 two
     * seconds later, or by onResume.
     */
    private boolean canShare = true;

    private String shareUrl;

    private SharePresenter presenter;

    private Typeface typeface;

    private ProgressDialog progressDialog;

    /**
     * Real screen size in pixels as [width, height]; every fractional margin below uses index 1.
     */
    private int[] screenSize;

    private Offer discountOffer;

    private Offer fullOffer;

    private int classType;

    private String shareTitle;

    private ShareGainInfo gainInfo;

    /**
     * QR image of shareUrl at 320 by 320, with defaultBitmap passed to the encoder; when null,
     * setQrCodeLayout leaves the layout unchanged.
     */
    private Bitmap qrBitmap;

    private Bitmap defaultBitmap;

    private ErrorMsgComponent errorMsg;

    /**
     * Only message 1 reopens sharing; any other message is consumed without effect, and returning
     * true marks it handled.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (1 == msg.what) {
                canShare = true;
            }
            return true;
        }
    });

    /**
     * Renders the sharer row at its current size; returns null when it is hidden or not yet
     * measured, which holds for statuses 0 and 1 because those hide the row.
     */
    @Override
    public Bitmap getPosterBitmap() {
        if (shareOwner.getVisibility() == View.VISIBLE && shareOwner.getWidth() > 0 && shareOwner.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(shareOwner.getWidth(), shareOwner.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            shareOwner.draw(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    public Bitmap getQrCodeBitmap() {
        // Status 0 and 1 each get their own label drawable, 2 and 3 share one (the same ids the
        // set…Share methods use), and any other status gives null; each call decodes a fresh
        // bitmap.
        switch (presenter.getShareModel().getStatus()) {
            case 0:
                return BitmapFactory.decodeResource(getApplication().getResources(), 2131232131);
            case 1:
                return BitmapFactory.decodeResource(getApplication().getResources(), 2131232132);
            case 2:
            case 3:
                return BitmapFactory.decodeResource(getApplication().getResources(), 2131232130);
            default:
                return null;
        }
    }

    /**
     * Renders the qrCodeTip view, not the avatar image; null until that view has a non-zero size.
     */
    @Override
    public Bitmap getAvatarBitmap() {
        Bitmap bitmap = null;
        if (qrCodeTip.getWidth() > 0 && qrCodeTip.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(qrCodeTip.getWidth(), qrCodeTip.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            qrCodeTip.draw(canvas);
        }
        return bitmap;

    }

    /**
     * Returns the same cached QR bitmap instance on every call.
     */
    @Override
    public Bitmap getBannerBitmap() {
        return qrBitmap;
    }


    /**
     * setPaintFlags replaces all existing paint flags with the strike-through flag alone.
     */
    private void setSecondInfoLine() {
        secondInfo.setPaintFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
        secondInfo.setBackground(null);
        secondInfo.setTextColor(ContextCompat.getColor(this, 2131099921));
    }

    private void setFourthInfo() {
        fourthInfo.setTypeface(typeface);
        fourthInfo.setGravity(Gravity.CENTER);
        fourthInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        fourthInfo.setTextColor(ContextCompat.getColor(this, 2131099848));
    }

    /**
     * Each span starts at the first occurrence of the gain string or unit, or the last occurrence
     * of the discount string. The gain and discount spans also cover one character before the
     * value: if the gain string starts at index 5 with length 2, the span is 4 to 7. Each string
     * must occur in tips, or indexOf gives -1 and setSpan rejects the negative start. gainInfo
     * must be non-null here.
     */
    private void setSpannableString() {
        String tips = getString(2131756662, gainInfo.getGainString(), gainInfo.getDiscountString());
        SpannableString spannableString = new SpannableString(tips);
        String giveGold = gainInfo.getGainString();
        String giveGoldUnit = getString(2131757021);
        String discount = gainInfo.getDiscountString();
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099826)),
                tips.indexOf(giveGold) - 1, tips.indexOf(giveGold) + giveGold.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099826)),
                tips.indexOf(giveGoldUnit), tips.indexOf(giveGoldUnit) + giveGoldUnit.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099826)),
                tips.lastIndexOf(discount) - 1, tips.lastIndexOf(discount) + discount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fourthInfo.setText(spannableString);
    }

    /**
     * Hides the poster parts and shows the no-data error inside shareLayout; a new component is
     * built on each call.
     */
    private void showNoDataState() {
        shareOwner.setVisibility(View.GONE);
        iconLayout.setVisibility(View.GONE);
        content.setVisibility(View.GONE);

        errorMsg = new ErrorMsgComponent(this, shareLayout);
        errorMsg.handle(new ErrorResponse().erroType(ErrorResponse.ErrorType.NO_DATA));
    }

    /**
     * Needs the presenter to exist already, because submitShare is called on it. discountOffer and
     * gainInfo may be null and are passed on unchanged; a missing classType extra gives 0.
     */
    private void initData() {
        screenSize = Utiles.getRealScreenSize(this);
        shareUrl = getIntent().getStringExtra("contentUrl");
        discountOffer = (Offer) getIntent().getSerializableExtra("discountPurchase");
        fullOffer = (Offer) getIntent().getSerializableExtra("fullPurchase");
        gainInfo = (ShareGainInfo) getIntent().getSerializableExtra("shareGainInfo");
        defaultBitmap = BitmapFactory.decodeResource(getResources(), 2131231312);
        qrBitmap = QrCodeGenerator.encodeQrCode(shareUrl, 320, 320, defaultBitmap);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/fontzipMin.ttf");
        classType = getIntent().getIntExtra("classType", 0);
        shareTitle = getIntent().getStringExtra("shareTitle");
        // Without a full offer the message toast and the no-data view replace the poster, and
        // initView never runs.
        if (fullOffer == null) {
            showShareUrl(getString(2131755744));
            showNoDataState();
        } else {
            presenter.submitShare(fullOffer, discountOffer, gainInfo, classType, shareTitle);
            initView();
        }
    }

    /**
     * Must run after submitShare, since bindShareInfo reads the share model that the call fills.
     */
    private void initView() {
        loadShareBackground();
        setTitleFonts();
        placeShareViews();
        bindShareInfo(presenter.getShareModel());
    }

    private void placeShareViews() {
        // place the label, the fourth info line and the icons at fixed fractions of the screen height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareLabel.getLayoutParams();
        // For a 2000 px tall screen this gives a 920 px top margin; the fourth line and the icons
        // get 1480 and 1620.
        layoutParams.topMargin = (int) (screenSize[1] * 0.46);
        shareLabel.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) fourthInfo.getLayoutParams();
        layoutParams1.topMargin = (int) (screenSize[1] * 0.74);
        fourthInfo.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
        layoutParams2.topMargin = (int) (screenSize[1] * 0.81);
        iconLayout.setLayoutParams(layoutParams2);

    }

    /**
     * A logged-in user's photo is loaded at the dp_value_50 size, with a default drawable as
     * fallback. With no user info, that default is cropped to a circle whose diameter is its
     * shorter side, and sharerName is left unset.
     */
    private void setUserInfo() {
        GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
        if (userInfo != null) {
            ImageLoader.getInstance().enqueue(new ImageRequest(userInfo.getPhotoUrl(), avatar,
                    getResources().getDimensionPixelSize(com.obrario.libcommon.R.dimen.dp_value_50),
                    2131232119, true));
            sharerName.setText(userInfo.getDisplayName());
        } else {
            Glide.with(this).load(Integer.valueOf(2131232119)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            avatar.setImageBitmap(ImageUtils.toCircle(bitmap, Math.min(bitmap.getHeight(), bitmap.getWidth())));
                        }
                    });
        }

    }


    /**
     * Loaded asynchronously: shareLayout keeps its layout size until the bitmap arrives, then
     * takes the full real screen size with the image as background.
     */
    private void loadShareBackground() {
        // load share background
        Glide.with(this)
                .load(Integer.valueOf(2131232120)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        ViewGroup.LayoutParams layoutParams = shareLayout.getLayoutParams();
                        layoutParams.width = screenSize[0];
                        layoutParams.height = screenSize[1];
                        shareLayout.setLayoutParams(layoutParams);
                        shareLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
                    }
                });
    }


    private void setTitleFonts() {
        title.setTypeface(Typeface.DEFAULT_BOLD);
        firstInfo.setTypeface(typeface);
    }

    /**
     * Status 0: hides the sharer row and shows the second line in the custom font and highlight
     * colour.
     */
    private void setNormalShare(){
        shareOwner.setVisibility(View.GONE);
        secondInfo.setTypeface(typeface);
        secondInfo.setTextColor(ContextCompat.getColor(this, 2131099826));
        setFourthInfo();
        shareLabel.setBackground(ContextCompat.getDrawable(this, 2131232131));
    }

    /**
     * Status 1: hides the sharer row and strikes through the second line.
     */
    private void setDiscountBuyShare(){
        shareOwner.setVisibility(View.GONE);
        setSecondInfoLine();
        setFourthInfo();
        shareLabel.setBackground(ContextCompat.getDrawable(this, 2131232132));
    }


    /**
     * Status 3: shows the sharer and strikes through the second line. The spannable tip replaces
     * the fourth line's text set earlier in bindShareInfo, so the fourth line is left in its
     * layout style.
     */
    private void setAvatarShare(){
        setUserInfo();
        setSecondInfoLine();
        setSpannableString();
        shareLabel.setBackground(ContextCompat.getDrawable(this, 2131232130));
    }

    /**
     * Status 2: shows the sharer with the second line in the custom font. Like status 3, it
     * overwrites the fourth line with the spannable tip.
     */
    private void setGetCoinShare(){
        setUserInfo();
        secondInfo.setTypeface(typeface);
        secondInfo.setTextColor(ContextCompat.getColor(this, 2131099826));
        setSpannableString();
        shareLabel.setBackground(ContextCompat.getDrawable(this, 2131232130));
    }


    /**
     * The activity passes itself as both context and view. This must run before initData.
     */
    private void createPresenter() {
        presenter = new elearning.qsxt.course.coursecommon.presenter.SharePresenter(this, this);
    }

    /**
     * On a 2000 px screen, content goes 960 px from the top and the icons sit 156 px above the
     * bottom, on top of the top margin set in placeShareViews.
     */
    private void setQrCodeLayout() {
        if (qrBitmap != null) {
            qrCode.setImageBitmap(qrBitmap);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            layoutParams.topMargin = (int) (screenSize[1] * 0.48);
            content.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
            layoutParams1.bottomMargin = (int) (screenSize[1] * 0.078);
            iconLayout.setLayoutParams(layoutParams1);
        }
    }

    @Override
    public void setPresenter(SharePresenter p) {
        presenter = p;
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    @Override
    protected int getContentViewResId() {
        return 2131493116;
    }

    public void close() {
        finish();
    }

    /**
     * Binding must come first, because initData touches the views, and the presenter must exist
     * before initData submits to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        createPresenter();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reset message so the callback never runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returning to the activity reopens sharing at once and dismisses any progress dialog left
     * from a share attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        canShare = true;
        setSharing(false);
    }

    /**
     * The clicked view's id tells the presenter which share target was chosen. A click at 0 ms
     * closes the gate, a click at 1000 ms is ignored, and the message at 2000 ms reopens it;
     * removing earlier messages keeps only one reset pending.
     */
    public void share(View view) {
        if (canShare) {
            canShare = false;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 2000);
            presenter.loadShareInfo(view.getId(), shareUrl);
        }
    }

    private void bindShareInfo(CourseStudyInfo info) {
        title.setText(info.getStudyId());
        firstInfo.setText(info.getStartTime());
        secondInfo.setText(info.getEndTime());
        thirdInfo.setText(info.getTeacher());
        fourthInfo.setText(info.getClassroom());
        SpannableString spannableString = new SpannableString(info.getScore());
        // Enlarges only the first character to 31sp, so the score must have at least one
        // character.
        spannableString.setSpan(new AbsoluteSizeSpan(Utiles.sp2px(this, 31)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        price.setText(spannableString);
        setQrCodeLayout();

        // the share status selects label, colours and whether the sharer is shown
        switch (info.getStatus()) {
            case 0:
                setNormalShare();
                break;
            case 1:
                setDiscountBuyShare();
                break;
            case 2:
                setGetCoinShare();
                break;
            case 3:
                setAvatarShare();
                break;
            // Any other status keeps the layout's default styling and label.
            default:
                break;
        }

    }

    @Override
    public void showShareUrl(String shareUrl) {
        // Shows the given string as a toast; initData also passes a plain message string here.
        ToastUtil.toast(this, shareUrl);
    }

    /**
     * The dialog is created on first use and reused afterwards; dismissal happens only while it is
     * showing.
     */
    @Override
    public void setSharing(boolean doing) {
        if (doing) {
            if (progressDialog == null) {
                progressDialog = CustomDialogUtils.showProgressDialog(this);
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismissSafety();
            }
        }
    }


}
