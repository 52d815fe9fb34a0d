/*
 * Copies the "resultStatus", "result" and "memo" entries of a string map into fields, ignoring
 * other keys; only the status has a getter.
 */
package elearning.qsxt.course.boutique.qsdx.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付结果
 */
public class PayResult {

    private String resultStatus;

    private String result;

    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }

        // A key absent from the map leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
