// Stand-in for the Alipay SDK: no payment is made here; every order answers "4000" (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String NOT_PAID = "4000";
    private static final String MEMO = "Alipay is not available";

    public PayTask(Activity activity) {
    }

    /** The result as resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        return "resultStatus={" + NOT_PAID + "};memo={" + MEMO + "};result={}";
    }

    /** The result under the keys resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NOT_PAID);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
