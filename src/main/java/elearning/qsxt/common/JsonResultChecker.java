package elearning.qsxt.common;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;

import elearning.CApplication;
import elearning.disposable.R;
import elearning.qsxt.common.exception.QsxtException;

import io.reactivex.functions.Consumer;

/**
 * An Rx Consumer that checks a JsonResult and throws QsxtException for a bad one, which turns the
 * response into an error in the stream.
 */
public class JsonResultChecker<T extends JsonResult> implements Consumer<T> {


    @Override
    public void accept(T t) throws Exception {
        String errorInfo = CApplication.getAppContext().getString(R.string.server_error);

        if (t == null)
            throw new QsxtException(errorInfo);
        // A result that is not ok, or is ok but has no data, fails. The server's message is used
        // when it is non-empty, otherwise the server_error string.
        if (!t.isOk() || t.getData() == null) {
            errorInfo = TextUtils.isEmpty(t.getMessage()) ? errorInfo : t.getMessage();
            throw new QsxtException(errorInfo);
        }


    }
}
