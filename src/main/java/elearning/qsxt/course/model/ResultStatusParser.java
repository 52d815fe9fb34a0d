/*
 * Pulls the resultStatus entry out of a string map and keeps it; the result and memo entries are
 * read but not stored.
 */
package elearning.qsxt.course.model;

import android.text.TextUtils;

import java.util.Map;

public class ResultStatusParser {

    private String resultStatus;

    public ResultStatusParser(Map<String, String> rawResult) {
        // A null map leaves the status null, as does a map without the resultStatus key.
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                String result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                String memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
