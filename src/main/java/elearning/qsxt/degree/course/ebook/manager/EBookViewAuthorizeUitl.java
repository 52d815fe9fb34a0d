/*
 * Opens one e-book from its local file or its delivery identifiers, choosing a reader by
 * ebookType, and gets reader authorization first when the book needs it. open either starts a
 * reader and records the session through EBookActivity.createRecord, or starts authorize on a
 * worker thread and returns false. The worker posts 1 or 0 to openHandler, which dismisses the
 * activity's progress dialog and, on success, calls open again with the remembered filePath.
 * showDlg separately offers payment and starts the payment or activation screen for a result.
 */
package elearning.qsxt.degree.course.ebook.manager;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.zenlevex.lib.sdk.SSAPI;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.degree.course.ebook.EBookActivity;
import elearning.qsxt.degree.course.ebook.model.AuthorizeControler;
import elearning.qsxt.degree.course.ebook.model.AuthorizeControler.AuthorizeType;
import elearning.qsxt.degree.course.ebook.model.EBook;
import elearning.qsxt.degree.course.ebook.model.EBook.EBookType;
import elearning.qsxt.degree.payments.activity.EbookOrderPayActivity;
import elearning.qsxt.train.common.dialog.CartoonDialog;
import elearning.qsxt.utils.util.GotoCommand;
import elearning.qsxt.utils.util.dialog.DialogListener;

import java.io.File;

public class EBookViewAuthorizeUitl {
    private String filePath;
    public EBookActivity eBookActivity;
    public EBook eBook;

    public EBookViewAuthorizeUitl(EBookActivity activity, EBook eBook) {
        this.eBookActivity = activity;
        this.eBook = eBook;
    }

    public final boolean open(String filePath) {
        boolean isOpen = false;
        // Stored so the retry from openHandler after authorization reuses the same path.
        this.filePath = filePath;
        if (eBook.ebookType == EBookType.PDF) {
            GotoCommand.gotoPdfActivity(eBookActivity, filePath, eBook.name);
        } else if (eBook.ebookType == EBookType.DELIVERY) {
            // Delivery editions need exactly the delivery state; any other state starts delivery
            // authorization, with no progress dialog.
            if (AuthorizeControler.getInstance(eBookActivity).getAuthorizeState() != AuthorizeType.delivery) {
                authorize(AuthorizeType.delivery);
                return isOpen;
            } else {
                SSAPI.ssOpenBookDeliverView(eBookActivity, eBook.dxid, eBook.bookKey);
            }
        } else if (eBook.ebookType == EBookType.PDZ) {
            // PDZ files open under any state except unable; an offline device asks for read
            // authorization, an online one for delivery.
            if (AuthorizeControler.getInstance(eBookActivity).getAuthorizeState() == AuthorizeType.unable) {
                // An earlier dialog is dismissed first so the activity's single dialog field never
                // loses track of one still showing.
                if (eBookActivity.dialog != null && eBookActivity.dialog.isShowing()) {
                    eBookActivity.dialog.dismiss();
                }
                eBookActivity.dialog = eBookActivity.showProgressDialog("正在认证");

                if (NetReceiver.isNetworkError(eBookActivity)) {
                    authorize(AuthorizeType.read);
                    return isOpen;
                } else {
                    authorize(AuthorizeType.delivery);
                    return isOpen;
                }
            } else {
                Uri uri = Uri.fromFile(new File(filePath));
                SSAPI.ssOpenBook(eBookActivity, uri);
            }
        } else if (eBook.ebookType == EBookType.EPUB) {
            // FBReader takes the path through a static setter before its activity is started.
            org.geometerplus.android.fbreader.FBReader.set(filePath);
            org.geometerplus.android.fbreader.FBReader.openBookActivity(eBookActivity, null, null);
        }
        // Reached only after a reader was started, or for a type that matches no branch; it sets
        // the activity's curViewKey for the study-time refresh on resume.
        eBookActivity.createRecord("2", eBook.ebookId, eBook.name, eBook.ebookType);
        return true;
    }

    private void authorize(final AuthorizeType authorizeType) {

        ThreadProvider.getInstance().scheduleTask("open_authorize",
                new WorkerTask() {
                    @Override
                    public void run() {
                        AuthorizeControler.getInstance(eBookActivity).authorize(authorizeType);
                        // Success means the state after authorizing equals the requested type;
                        // e.g. asking for read and ending at delivery counts as failure.
                        if (AuthorizeControler.getInstance(eBookActivity).getAuthorizeState() == authorizeType) {
                            openHandler.sendEmptyMessage(1);
                        } else {
                            openHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * Bound to the looper of the thread that builds this object, so the worker's result is handled
     * there rather than on the worker thread.
     */
    private Handler openHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (eBookActivity.dialog != null && eBookActivity.dialog.isShowing()) {
                eBookActivity.dialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // The failure message depends on network status when the message is handled,
                    // not when the request was made.
                    if (NetReceiver.isNetworkError(eBookActivity)) {
                        ToastUtil.toast(eBookActivity, "网络状态异常，请稍后尝试");
                    } else {
                        ToastUtil.toast(eBookActivity, "服务不可用，请稍后再试或联系示例售后");
                    }
                    return;
                case 1:
                    ToastUtil.toast(eBookActivity, "认证成功");
                    // Retries the whole open, which now passes the state check and reaches the
                    // reader.
                    open(filePath);
                    return;
            }
        }
    };

    public void showDlg() {
        CartoonDialog cartoonDialog = new CartoonDialog(eBookActivity, true);
        cartoonDialog.setBackground(R.drawable.dialog_bg_active);
        cartoonDialog.setContent(eBookActivity.getString(R.string.dialog_order_pay), "立即支付", "稍后再说");
        cartoonDialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {

                Intent intent = new Intent(
                        eBookActivity,
                        App.isOnlyCodePay() ? ActiveActivity.class : EbookOrderPayActivity.class);
                eBookActivity.startActivityForResult(intent, 100);
            }

            @Override
            public void cancel(Dialog dialog) {
            }
        });

        cartoonDialog.showDialog();
    }
}
