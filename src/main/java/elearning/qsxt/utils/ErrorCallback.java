/*
 * Routes an ErrorResponse to one of three abstract handlers by its error type, and subclasses
 * supply the reactions.
 */
package elearning.qsxt.utils;

import elearning.bean.response.ErrorResponse;

/**
 * 描述: 按错误类型分发的回调.
 */

public abstract class ErrorCallback {

    public void handle(ErrorResponse response) {
        // Error types other than these three are ignored. A null type would throw
        // NullPointerException from the enum switch.
        switch (response.getErrorType()) {

            case NET_ERROR:
                onNetError();
                break;
            case API_ERROR:
                onApiError(response.getErrorMsg());
                break;
            case NO_DATA:
                onNoData(response.getErrorMsg());
                break;
        }
    }

    /**
     * 各错误类型的处理
     */
    protected abstract void onNetError();
    protected abstract void onNoData(String errorMsg);
    protected abstract void onApiError(String errorMsg);


}
