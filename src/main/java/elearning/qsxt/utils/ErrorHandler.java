/*
 * Routes an ErrorResponse to one of three abstract callbacks by its error type, so each subclass
 * only supplies the reactions for a network failure, an API failure and missing data.
 */
package elearning.qsxt.utils;

import elearning.bean.response.ErrorResponse;

public abstract class ErrorHandler {

    /**
     * 数据的错误处理
     */
    public void onError(ErrorResponse error) {
        // Only the API and no-data cases receive the message; an error type not listed here calls
        // nothing.
        switch (error.getErrorType()) {
            case NET_ERROR:
                onNetError();
                break;
            case API_ERROR:
                onApiError(error.getErrorMsg());
                break;
            case NO_DATA:
                onNoData(error.getErrorMsg());
                break;
        }
    }

    /**
     * 网络错误
     */
    public abstract void onNetError();

    /**
     * 接口错误
     *
     * @param message 错误提示
     */
    public abstract void onApiError(String message);

    /**
     * 没有数据
     *
     * @param message 提示
     */
    public abstract void onNoData(String message);
}
