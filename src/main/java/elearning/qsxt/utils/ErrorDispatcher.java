/*
 * Builds ErrorResponse objects and decides where they go. A response whose show type is not TOAST
 * goes to the caller's ErrorCallback when one is given, and every other response becomes a toast
 * of the error message. In the factory methods a detected network failure overrides the requested
 * error type.
 */
package elearning.qsxt.utils;

import android.content.Context;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.bean.response.ErrorResponse;

import java.util.List;

/**
 * 描述: 区分网络错误，有数据或无数据的情况下，显示Fake UI或直接Toast错误.
 */

public class ErrorDispatcher {

    /**
     * 1. 在没有ErrorCallback的情况下，默认显示
     * 2. 在有ErrorCallback的情况下，且要显示的错误有Fake UI，则回调给ErrorCallback
     * 3. 在有ErrorCallback的情况下，要显示的错误无Fake UI，则显示
     */
    public static void dispatch(Context context, ErrorCallback callback, ErrorResponse error) {

        // Without a callback even VIEW errors end as a toast, since no handler exists to show a
        // fallback view.
        if(callback != null && error.getShowType() != ErrorResponse.ShowType.TOAST) {
            deliver(callback, error);
            return;
        }

        showToast(context, error);
    }

    public static ErrorResponse newError(ErrorResponse.ShowType showType) {
        return new ErrorResponse()
                .showType(showType)
                .erroType(NetReceiver.isNetworkError(CApplication.getAppContext())? ErrorResponse.ErrorType.NET_ERROR : ErrorResponse.ErrorType.API_ERROR);
    }

    public static ErrorResponse newErrorOfType(ErrorResponse.ShowType showType,
                                               ErrorResponse.ErrorType type) {
        ErrorResponse errorResponse = new ErrorResponse()
                .showType(showType);
        // A network failure wins over the passed type, so NO_DATA while offline becomes NET_ERROR.
        return errorResponse.erroType(
                NetReceiver.isNetworkError(CApplication.getAppContext()) ?
                ErrorResponse.ErrorType.NET_ERROR : type);
    }

    public static <T> ErrorResponse.ShowType showTypeFor(List<T> data) {
        // An empty list means there is no data to keep on screen, so the result is VIEW. When data
        // is present only a toast is shown.
        return ListUtil.isEmpty(data)? ErrorResponse.ShowType.VIEW : ErrorResponse.ShowType.TOAST;
    }

    private static void deliver(ErrorCallback callback, ErrorResponse error) {
        callback.handle(error);
    }

    private static void showToast(Context context, ErrorResponse error) {
        ToastUtil.toast(context, error.getErrorMsg());
    }
}
