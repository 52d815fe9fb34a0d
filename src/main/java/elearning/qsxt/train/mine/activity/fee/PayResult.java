/*
 * Parses a semicolon-separated payment result string into status, result and memo values. Only the
 * status is exposed through a getter.
 */
package elearning.qsxt.train.mine.activity.fee;

import android.text.TextUtils;

/**
 * 支付宝支付结果：由 "resultStatus={9000};memo={...};result={...}" 形式的字符串解析
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // A null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus must be tested before result, because every resultStatus item also
            // starts with "result" and would otherwise land in the wrong field.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    /**
     * Cuts from the end of the "key={" prefix to the last closing brace. For "resultStatus={9000}"
     * the prefix is 14 characters and the brace sits at index 18, giving "9000". An item with no
     * closing brace, or one shorter than the prefix, yields an empty string.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        return content.length() >= prefix.length() && end >= prefix.length()
                ? content.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
