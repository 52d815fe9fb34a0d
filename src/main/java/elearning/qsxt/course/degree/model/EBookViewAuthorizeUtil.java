/*
 * Opens a course e-book in the viewer that matches its type: a PDF activity, a delivery view, a
 * local PDZ file via SSAPI, or EPUB via FBReader. Delivery and PDZ books must pass reader
 * authorization first. When it is missing, open returns false and starts an async chain: a cached
 * key, or a token fetched from the claim service, goes to AuthorizeController.authorize on an io
 * thread. The result returns on the main thread to showAuthorizeResult, which on success calls
 * open again with the saved filePath. PDZ authorization shows a progress dialog in the activity's
 * shared dialog field, and showAuthorizeResult dismisses it. isEbookNeedPay separately routes the
 * user to an activation or order screen when the current course requires purchase.
 */
package elearning.qsxt.course.degree.model;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;
import com.zenlevex.lib.sdk.SSAPI;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.GetClaimRequest;
import elearning.bean.response.ClaimResponse;
import elearning.bean.response.CourseEBookResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;
import elearning.bll.QSXTService;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.bean.collection.OfferManager;
import elearning.qsxt.course.coursecommon.model.CourseRepository;
import elearning.qsxt.course.degree.activity.EBookActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.util.GotoCommand;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;

public class EBookViewAuthorizeUtil {
    public EBookActivity eBookActivity;
    /**
     * Read from the local cache once, when the object is built; its schoolId feeds both the claim
     * request and the payment intents.
     */
    private CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
    /**
     * Kept so that showAuthorizeResult can call open again with the same path once the async
     * authorization finishes.
     */
    private String filePath;
    public CourseEBookResponse eBook;

    public EBookViewAuthorizeUtil(EBookActivity eBookActivity, CourseEBookResponse eBook) {
        this.eBookActivity = eBookActivity;
        this.eBook = eBook;
    }

    /**
     * Returns true when a viewer was launched and a study record created, and false when it
     * started authorization instead. A type matching none of the four branches still reaches
     * createRecord and returns true.
     */
    public final boolean open(String filePath) {
        this.filePath = filePath;
        CourseEBookResponse.EBookType eBookType = eBook.getBookType();
        if (eBookType == CourseEBookResponse.EBookType.PDF) {
            GotoCommand.gotoPdfActivity(eBookActivity, filePath, eBook.getEbookName());
        } else if (eBookType == CourseEBookResponse.EBookType.DELIVERY) {
            // A delivery book needs the state to be exactly delivery, so any other state, read
            // included, triggers delivery authorization. An empty cached key goes to the server;
            // otherwise the cached key is tried.
            if (AuthorizeController.getInstance(eBookActivity).getAuthorizeState() !=
                AuthorizeController.AuthorizeType.delivery) {
                if (TextUtils.isEmpty(LocalCacheUtils.getCXKey())) {
                    authorizeFromServer(AuthorizeController.AuthorizeType.delivery);
                    return false;
                } else {
                    authorizeFromLocal(AuthorizeController.AuthorizeType.delivery);
                    return false;
                }
            }
            SSAPI.ssOpenBookDeliverView(eBookActivity, eBook.getCxEbookDxid(), eBook.getCxEbookKey());
        } else if (eBookType == CourseEBookResponse.EBookType.PDZ) {
            // A PDZ book only authorizes when the state is unable, so either read or delivery
            // state lets the file open directly.
            if (AuthorizeController.getInstance(eBookActivity).getAuthorizeState() ==
                AuthorizeController.AuthorizeType.unable) {
                if (eBookActivity.dialog != null && eBookActivity.dialog.isShowing()) {
                    eBookActivity.dialog.dismiss();
                }
                // The previous dialog is dismissed first so that two progress dialogs are not
                // stacked; showAuthorizeResult later dismisses this one.
                eBookActivity.dialog = eBookActivity.showProgressDialog("正在认证");
                // When offline only the cached key can be used, and with read type; online uses
                // delivery type, with the server token when no key is cached.
                if (eBookActivity.isNetworkError()) {
                    authorizeFromLocal(AuthorizeController.AuthorizeType.read);
                    return false;
                } else {
                    if (TextUtils.isEmpty(LocalCacheUtils.getCXKey())) {
                        authorizeFromServer(AuthorizeController.AuthorizeType.delivery);
                        return false;
                    } else {
                        authorizeFromLocal(AuthorizeController.AuthorizeType.delivery);
                        return false;
                    }
                }
            }
            Uri uri = Uri.fromFile(new File(filePath));
            SSAPI.ssOpenBook(eBookActivity, uri);
        } else if (eBookType ==  CourseEBookResponse.EBookType.EPUB) {
            FBReader.set(filePath);
            FBReader.openBookActivity(eBookActivity, null, null);
        }
        // Reached only when no authorization branch returned early, so a record is created once
        // per successful open.
        eBookActivity.createRecord(eBook);
        return true;
    }


    private void authorizeFromLocal(AuthorizeController.AuthorizeType authorizeType) {
        String cxKey = LocalCacheUtils.getCXKey();
        authorizeKey(authorizeType, cxKey);
    }

    private void authorizeFromServer(final AuthorizeController.AuthorizeType authorizeType) {
        // The request runs on an io thread and its result is delivered on the main thread, where
        // the dialog and toasts are touched.
        ServiceManager.getService(QSXTService.class).getClaim(new GetClaimRequest(courseDetailRequest.getSchoolId(), 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<ClaimResponse>>() {
                    @Override
                    public void accept(JsonResult<ClaimResponse> result) throws Exception {
                        String key = null;
                        // The token is saved only when hr is 0 and data is present; if the key is
                        // still empty afterwards, the attempt counts as a failure.
                        if (result != null && result.getHr() == 0 && result.getData() != null) {
                            key = result.getData().getToken();
                            LocalCacheUtils.saveCXKey(key);
                        }
                        if (TextUtils.isEmpty(key)) {
                            showAuthorizeResult(false);
                        } else {
                            authorizeKey(authorizeType, key);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showAuthorizeResult(false);
                    }
                });
    }

    private void authorizeKey(final AuthorizeController.AuthorizeType authorizeType, String key) {
        // The authorize call is wrapped in an Observable so that it runs off the main thread; an
        // exception thrown by authorize reaches the error consumer and is shown as a failure.
        Observable.just(key)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String key) throws Exception {
                        return AuthorizeController.getInstance(eBookActivity).authorize(authorizeType, key);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {
                        showAuthorizeResult(isSuccess);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showAuthorizeResult(false);
                    }
                });
    }


    /**
     * On success this calls open(filePath) again, which re-checks the authorization state before
     * launching the viewer. On failure the message depends on whether the activity reports a
     * network error.
     */
    private void showAuthorizeResult(boolean isSuccess) {
        if (eBookActivity.dialog != null && eBookActivity.dialog.isShowing()) {
            eBookActivity.dialog.dismiss();
        }
        if (isSuccess) {
            ToastUtil.toast(eBookActivity, "认证成功");
            open(filePath);
        } else {
            if (eBookActivity.isNetworkError()) {
                ToastUtil.toast(eBookActivity, "网络状态异常，请稍后尝试");
            } else {
                ToastUtil.toast(eBookActivity, "服务不可用，请稍后再试或联系示例售后");
            }
        }
    }

    // 判断电子教材是否需要付费
    public boolean isEbookNeedPay(){
        // Returns at once; the offer lookup and navigation happen later in the callback. A null
        // history gives false, and nothing is fetched.
        final HistoryResponse curHistory = CourseRepository.getInstance().getCurHistory();
        boolean needPay = curHistory != null && curHistory.isEBookNeedPay();
        if (needPay) {
            // 电子教材需要购买
            OfferManager.getInstance().getOffer(1, curHistory.getCatalogId(),
                    new OfferManager.GetOfferCallback() {
                        @Override
                        public void onSuccess() {
                            // 获取教材相关offer
                            Offer offer = OfferManager.getInstance().getOffer(2);
                            // An offer that allows only activation codes opens ActiveActivity with
                            // both schoolId and offerId; any other offer opens order confirmation
                            // with schoolId only.
                            if(offer.isOnlyAllowCodePay()){
                                // 该Offer只允许激活码激活
                                Intent intent = new Intent(eBookActivity, ActiveActivity.class);
                                intent.putExtra("schoolId", courseDetailRequest.getSchoolId());
                                intent.putExtra("offerId", offer.getId());
                                eBookActivity.startActivity(intent);
                            }else{
                                Intent intent = new Intent(eBookActivity, OrderConfirmActivity.class);
                                intent.putExtra("schoolId", courseDetailRequest.getSchoolId());
                                eBookActivity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtil.toast(eBookActivity, msg);
                        }
                    });
        }
        return needPay;
    }
}
