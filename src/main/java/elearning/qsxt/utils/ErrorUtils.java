/*
 * Builds ErrorResponse objects and shows them either through an ErrorHandler or as a toast. The
 * two create methods let a network error reported by NetReceiver override any other type.
 * getShowType picks VIEW or TOAST from whether a list is empty, and handleError uses that show
 * type to choose between the handler and a toast.
 */
package elearning.qsxt.utils;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.bean.response.ErrorResponse;

import java.util.List;

public class ErrorUtils {
    public static void handleError(@NonNull Context mContext,
                                   @Nullable ErrorHandler handler,
                                   @NonNull ErrorResponse error) {
        // The handler is used only when it is non-null and the show type is not TOAST; otherwise
        // just the error message is toasted, and the type-specific callbacks are skipped.
        if (handler != null && error.getShowType() != ErrorResponse.ShowType.TOAST) {
            dispatchToHandler(handler, error);
        } else {
            showToast(mContext, error);
        }
    }

    public static ErrorResponse createError(ErrorResponse.ShowType showType) {
        return new ErrorResponse().showType(showType)
                .erroType(NetReceiver.isNetworkError(CApplication.getAppContext()) ? ErrorResponse.ErrorType.NET_ERROR : ErrorResponse.ErrorType.API_ERROR);
    }

    /**
     * The given errorType is kept only when NetReceiver reports no network error; for example,
     * NO_DATA becomes NET_ERROR in that case.
     */
    public static ErrorResponse createErrorWithType(ErrorResponse.ShowType showType, ErrorResponse.ErrorType errorType) {
        return new ErrorResponse().showType(showType)
                .erroType(NetReceiver.isNetworkError(CApplication.getAppContext()) ? ErrorResponse.ErrorType.NET_ERROR : errorType);
    }

    /**
     * An empty list gives VIEW, so handleError passes the error to the handler; a non-empty list
     * gives TOAST, so the error is only toasted.
     */
    public static <T> ErrorResponse.ShowType getShowType(List<T> beans) {
        return ListUtil.isEmpty(beans) ? ErrorResponse.ShowType.VIEW : ErrorResponse.ShowType.TOAST;
    }

    private static void dispatchToHandler(ErrorHandler handler, ErrorResponse error) {
        handler.onError(error);
    }

    private static void showToast(Context mContext, ErrorResponse error) {
        ToastUtil.toast(mContext, error.getErrorMsg());
    }
}
