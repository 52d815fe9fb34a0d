/*
 * Builds a course share poster and sends it to a target app. submitShare must run first: it
 * creates a fresh CourseStudyInfo, derives a discount status from which of the share-gain info and
 * special offer are present, and fills the model's text fields. loadShareInfo then either copies
 * the link, or checks that the target app is installed, loads a QR drawable through Glide,
 * composes and saves the poster from the view's bitmaps and the model, and routes it by clicked
 * item id to a QQ or WeChat helper. unsubscribe nulls the view, and the asynchronous Glide
 * callback checks for that before using it.
 */
package elearning.qsxt.course.coursecommon.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.Offer;
import elearning.bean.response.ShareGainInfo;
import elearning.disposable.R;
import elearning.qsxt.common.share.QqShareHelper;
import elearning.qsxt.common.share.WxShareHelper;
import elearning.qsxt.course.classdetail.ShareView;
import elearning.qsxt.course.coursecommon.model.CourseStudyInfo;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;
import elearning.qsxt.utils.misc.PosterUtil;

import java.util.Calendar;
import java.util.Date;

public class SharePresenter implements elearning.qsxt.course.classdetail.SharePresenter {
    /**
     * Supplies resources, the clipboard service, toast context and the share helpers' context.
     */
    private final Activity activity;
    /**
     * Set to null by unsubscribe, so any asynchronous use must check it first.
     */
    private ShareView view;

    /**
     * Replaced on each submitShare; before the first call it is null for loadShareInfo and
     * getShareModel.
     */
    private CourseStudyInfo model;
    /**
     * Stored by submitShare and read by fillPriceTexts; each status branch there requires some of
     * these to be non-null.
     */
    private Offer offer;
    private Offer specialOffer;

    public SharePresenter(Activity activity, ShareView view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        view = null;
    }


    /**
     * Without a clipboard service the clip is not set, and a different toast is shown.
     */
    private void copyToClipboard(String url) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData shareLinkClipData = ClipData.newPlainText("share_link", url);
        if (cm != null) {
            cm.setPrimaryClip(shareLinkClipData);
            ToastUtil.toast(activity, R.string.u_link_copy_success);
        } else {
            ToastUtil.toast(activity, R.string.u_share_link);
        }

    }

    /**
     * Copy-link items return before any install check. QQ items need QQ installed and WeChat items
     * need WeChat; a failed check toasts and returns before the sharing flag is set.
     */
    @Override
    public void loadShareInfo(int itemId, String shareLink) {
        if (itemId == R.id.tab_copy_link || itemId == R.id.copy_link_txt) {
            // 复制网页链接到剪贴板
            copyToClipboard(shareLink);
            return;
        }

        if (needsPlatformAuth(itemId) && !QqShareHelper.getInstance(activity).isQqInstalled()) {
            ToastUtil.toast(activity, R.string.u_platform_no_installed);
            return;
        }

        if (needsImageAuth(itemId) && !WxShareHelper.getInstance(activity).isWxInstalled()) {
            ToastUtil.toast(activity, R.string.u_image_no_installed);
            return;
        }

        // The sharing flag is set before the asynchronous image load; this class resets it only on
        // the poster failure paths below.
        view.setSharing(true);
        Glide.with(activity).load(R.drawable.u_ic_qr_code).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap qrCode, GlideAnimation<? super Bitmap> glideAnimation) {
                if (view == null) {
                    return;
                }
                // The view's four bitmaps, the loaded QR image and the model are combined, then
                // the model's texts are drawn onto the result.
                Bitmap poster = PosterUtil.composePoster(view.getBannerBitmap(),
                        view.getAvatarBitmap(), view.getQrCodeBitmap(), view.getPosterBitmap(), qrCode, model);
                poster = PosterUtil.drawPosterText(activity, poster, model);

                if (poster != null) {
                    // A null path means the poster could not be saved, so the failure message is
                    // shown and sharing stops.
                    String posterFilePath = PosterUtil.saveBitmap(poster);
                    if (posterFilePath == null) {
                        view.showShareUrl(activity.getString(R.string.u_poster_failed));
                        view.setSharing(false);
                        return;
                    }
                    // QQ items share the saved file path, while WeChat items share the in-memory
                    // bitmap; any other id matches no case and nothing is shared.
                    switch (itemId) {
                        case R.id.tab_qq_zone:
                        case R.id.qq_zone_txt:
                            shareFileViaHelper(posterFilePath);
                            break;

                        case R.id.tab_qq:
                        case R.id.qq_text:
                            shareTextViaHelper(posterFilePath);
                            break;

                        case R.id.tab_weixin_moments:
                        case R.id.moment_txt:
                            shareBitmapToWeixin(poster);
                            break;
                        // The WeChat chat items go through shareBitmapToQq, which posts to the
                        // WeChat session.
                        case R.id.tab_weixin:
                        case R.id.weichat_text:
                            shareBitmapToQq(poster);
                            break;
                    }
                } else {
                    view.showShareUrl(activity.getString(R.string.u_poster_failed));
                    view.setSharing(false);
                }
            }
        });

    }

    /**
     * Item ids that require QQ to be installed before sharing.
     */
    private boolean needsPlatformAuth(int id) {
        return id == R.id.tab_qq
                || id == R.id.qq_text
                || id == R.id.tab_qq_zone
                || id == R.id.qq_zone_txt;
    }

    /**
     * Item ids that require WeChat to be installed before sharing.
     */
    private boolean needsImageAuth(int id) {
        return id == R.id.tab_weixin
                || id == R.id.weichat_text
                || id == R.id.tab_weixin_moments
                || id == R.id.moment_txt;
    }


    public void shareBitmapToWeixin(Bitmap map) {
        WxShareHelper.getInstance(activity).shareBitmapToTimeline(map);
    }


    /**
     * Receives the saved poster file path and publishes it to Qzone.
     */
    public void shareFileViaHelper(String url) {
        QqShareHelper.getInstance(activity).publishImageToQzone(url);
    }

    public void shareBitmapToQq(Bitmap map) {
        WxShareHelper.getInstance(activity).shareBitmapToSession(map);
    }

    /**
     * Receives the saved poster file path from loadShareInfo and shares it to QQ as an image.
     */
    public void shareTextViaHelper(String content) {
        QqShareHelper.getInstance(activity).shareImageToQq(content);
    }


    /**
     * Order matters: setDiscountState sets the status and fillShareInfo stores the scene as
     * duration before fillPriceTexts branches on both.
     */
    @Override
    public void submitShare(Offer offer, Offer specialOffer, ShareGainInfo shareGainInfo,
            int type,
            String className) {
        model = new CourseStudyInfo();
        this.offer = offer;
        this.specialOffer = specialOffer;
        setDiscountState(shareGainInfo);
        fillShareInfo(type, className);
        fillPriceTexts(shareGainInfo);
    }

    /**
     * Status records which inputs are present: 0 for neither, 1 for only the special offer, 2 for
     * only share-gain info, 3 for both. The regular offer does not affect it.
     */
    private void setDiscountState(ShareGainInfo shareGainInfo) {
        final int status;

        if (shareGainInfo == null && specialOffer == null) {
            status = 0;
        } else if (shareGainInfo == null){
            status = 1;
        } else if (specialOffer == null) {
            status = 2;
        } else {
            status = 3;
        }

        model.setStatus(status);
    }

    /**
     * Scenes 5 and 6 get the same start text, and any other scene an empty one; the scene goes
     * into the duration field and the class name into the study id.
     */
    private void fillShareInfo(int scene, String className) {
        String startText = "";
        switch (scene) {
            case 4:
                startText = activity.getString(R.string.u_session_learning_start);
                break;
            case 5:
                startText = activity.getString(R.string.u_new_course_ready);
                break;
            case 6:
                startText = activity.getString(R.string.u_new_course_ready);
                break;
        }

        model.setDuration(scene);
        model.setStudyId(className);
        model.setStartTime(startText);
    }

    /**
     * Texts depend on status. For example, status 2 with an offer price of 100 and a discount of
     * 20 formats 80 as the price. Status 3 subtracts the discount from the special price and shows
     * the offer price as the original.
     */
    private void fillPriceTexts(ShareGainInfo shareGainInfo) {

        String gainInfoText;
        String priceText;
        String classroomInfoText;
        String endTimeText;

        int status = model.getStatus();
        int duration = model.getDuration();

        switch (status) {
            case 0:
                priceText = activity.getString(R.string.u_price_yuan,
                        PriceFormatter.formatPriceTrimmed(offer.getPrice()));

                endTimeText = activity.getString(R.string.u_course_include_15_periods);

                // Only status 0 varies the gain text by scene; scenes other than 4, 5 and 6 leave
                // it empty.
                switch (duration) {
                    case 4:
                        gainInfoText = activity.getString(R.string.u_complete_session_study);
                        break;
                    case 5:
                        gainInfoText = activity.getString(R.string.u_course_will_start_soon);
                        break;
                    case 6:
                        gainInfoText = activity.getString(2131755468);
                        break;
                    default:
                        gainInfoText = "";
                        break;

                }
                classroomInfoText = activity.getString(R.string.u_poster_notice_classroom);
                break;
            case 3:
                priceText = activity.getString(R.string.u_price_yuan,
                        PriceFormatter.formatPriceTrimmed(specialOffer.getPrice() - shareGainInfo.getDiscountAmount()));

                endTimeText = activity.getString(R.string.u_original_price_paramed,
                        PriceFormatter.formatPriceTrimmed(offer.getPrice()));

                gainInfoText = activity.getString(R.string.u_promotion_all_free_paramed,
                        shareGainInfo.getDiscountString());

                classroomInfoText = activity.getString(R.string.u_poster_notice_classroom_paramed,
                        shareGainInfo.getGainString(), shareGainInfo.getDiscountString());
                // Only status 3 sets the remark and avatar URL, so for other statuses the fresh
                // model keeps them unset.
                model.setRemark(activity.getString(R.string.u_poster_promotion_always_free));
                model.setAvatarUrl(activity.getString(R.string.u_poster_promotion_all_free, shareGainInfo.getDiscountString()));
                break;
            case 1:
                priceText = activity.getString(R.string.u_price_yuan,
                        PriceFormatter.formatPriceTrimmed(specialOffer.getPrice()));

                endTimeText = activity.getString(R.string.u_original_price_paramed,
                        PriceFormatter.formatPriceTrimmed(offer.getPrice()));

                // Calendar.MONTH counts from 0, hence the +1: an end time in January reads as
                // month 1 with its day of month.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(specialOffer.getEndTime()));

                gainInfoText = activity.getString(R.string.u_poster_promotion_special_paramed,
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));

                classroomInfoText = activity.getString(R.string.u_poster_notice_classroom);

                break;

            case 2:
                priceText = activity.getString(R.string.u_price_yuan,
                        PriceFormatter.formatPriceTrimmed(offer.getPrice() - shareGainInfo.getDiscountAmount()));

                gainInfoText = activity.getString(R.string.u_promotion_discount_paramed_mine,
                        shareGainInfo.getDiscountString());

                endTimeText = activity.getString(R.string.u_course_include_15_periods);

                // The only-discount case shows no classroom notice.
                classroomInfoText = "";
                break;
            // setDiscountState only yields 0 to 3, so this branch is a fallback that leaves every
            // text empty.
            default:
                priceText = "";
                gainInfoText = "";
                endTimeText = "";
                classroomInfoText = "";
                break;
        }

        // The computed texts go into the model's score, end time, teacher and classroom fields,
        // which the poster drawing reads.
        model.setScore(priceText);
        model.setEndTime(endTimeText);
        model.setTeacher(gainInfoText);
        model.setClassroom(classroomInfoText);

    }

    /**
     * Returns null until submitShare has run.
     */
    @Override
    public CourseStudyInfo getShareModel() {
        return model;
    }

}
