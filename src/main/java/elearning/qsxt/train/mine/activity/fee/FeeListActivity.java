/*
 * Hosts the fee-payment web page and links it to the Alipay and WeChat Pay SDKs. The page first
 * calls ReqParam.initParam. The user's ids then go back into the page through handler as a call to
 * loadWebContent. After that the page calls Alipay.pay or Wxpay.pay with a JSON order, and each
 * bridge moves to the UI thread before it builds the SDK request. Alipay results come back from a
 * worker thread through mHandler. On status 9000 it shows a progress dialog and reloads the page
 * two seconds later. The same reload also runs on every onResume.
 */
package elearning.qsxt.train.mine.activity.fee;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.webapp.BasicWebViewActivity;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.mine.constant.MineConstant;
import elearning.qsxt.utils.config.environment.AppBuildConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与App交互缴费
 */
public class FeeListActivity extends BasicWebViewActivity {

    // =======================================微信支付的参数===========================================================
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created again on every Wxpay call, and holds the WeChat API instance that sends the payment
     * request.
     */
    private IWXAPI api;

    // ==============================================================================================================
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Message code for mHandler that dismisses the dialog and reloads the page; onResume sends it
     * at once, and a successful Alipay payment sends it after 2000 ms.
     */
    private static final int REFRESH_DELAY = 2;

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message is treated as a JSON
     * string, whatever its what value. This lets initParam, which runs on a WebView bridge thread,
     * reach the webview on the main thread that created this field.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            String content = (String) msg.obj;
            // content goes in unquoted, so a JSON object string such as {"userId":...} becomes an
            // object-literal argument of the JavaScript call.
            webview.loadUrl("javascript:loadWebContent(" + content + ")");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Goes through mHandler's REFRESH_DELAY case, so every return to this screen dismisses any
        // dialog and reloads the page, for example after coming back from the WeChat app.
        mHandler.sendEmptyMessage(REFRESH_DELAY);
    }

    @Override
    protected void initLogics() {}

    @Override
    protected void setWebview() {
        super.setWebview();
        // With the app cache off, each reload fetches the fee list again rather than a cached
        // copy.
        webview.getSettings().setAppCacheEnabled(false);
    }

    @Override
    protected String getUrl() {
        return MineConstant.FEE_LIST_URL;
    }

    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        // The second argument is the object name the page script uses, e.g. Alipay.pay(json) or
        // ReqParam.initParam().
        webview.addJavascriptInterface(new Alipay(), "Alipay");
        webview.addJavascriptInterface(new Wxpay(), "Wxpay");
        webview.addJavascriptInterface(new ReqParam(), "ReqParam");
    }

    @Override
    protected String getTitleName() {
        return "缴费";
    }

    protected class Alipay {

        @JavascriptInterface
        public void pay(final String json) {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to the UI thread before it touches the activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeeListActivity.this.pay(json);
                }
            });
        }
    }

    protected class Wxpay {
        @JavascriptInterface
        public void pay(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Wxpay(json);
                }
            });
        }
    }

    protected class ReqParam {
        /**
         * The page receives userId, baseUrl, schoolId and studentId asynchronously through
         * handler, not as a return value.
         */
        @JavascriptInterface
        public void initParam() {
            JSONObject namesJson = new JSONObject();
            try {
                User user = App.getUser();
                namesJson.put("userId", user.getId());
                namesJson.put("baseUrl", MineConstant.WEB_APP_HOST);
                namesJson.put("schoolId", user.getSchoolId());
                namesJson.put("studentId", user.getStudentId());

                Message msg = new Message();
                msg.what = 0;
                msg.obj = namesJson.toString();
                handler.sendMessage(msg);
            } catch (JSONException e) {
                Log.e("ReqParam", "Failed to create JSON object for Web view");
            }
        }
    }

    // =========================================微信缴费===========================================================
    public void Wxpay(String json) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // 将该app注册到微信
        api.registerApp(WX_APP_ID);
        // When WeChat is not installed, only a toast is shown and the page gets no reply.
        if (!api.isWXAppInstalled()){
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                PayReq req = new PayReq();
                // The JSON keys mix case (appId but partnerid, prepayid, noncestr) and "pack" maps
                // to packageValue. getString throws on any missing key, and the catch turns that
                // into a toast with the exception message.
                req.appId = jsonObject.getString("appId");
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.packageValue = jsonObject.getString("pack");
                req.sign = jsonObject.getString("sign");
                // sendReq only hands the request to WeChat; nothing here handles the outcome, and
                // the page is reloaded by onResume once the user returns.
                api.sendReq(req);
            } catch (Exception e) {
                Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // =========================================支付宝缴费===========================================================
    /**
     * H5页面回调进行缴费
     *
     * @param json pay:{"title":"","price":"","payInfo":"","tradeNum":"1234567890"}
     */
    public void pay(String json) {
        try {
            // Expects the keys title, price, tradeNum and payInfo. A missing key throws
            // JSONException, which the empty catch at the end ignores, so no payment starts and
            // the page gets no reply.
            JSONObject item = new JSONObject(json);
            // 获取缴费参数
            String title = item.getString("title");
            String price = item.getString("price");
            String tradeNo = item.getString("tradeNum");
            String payInfoStr = item.getString("payInfo");
            // parsePayInfo yields a space-separated string whose first three tokens are used, in
            // order, as seller id, partner id and the signing key.
            String str = parsePayInfo(payInfoStr);
            String[] split = str.split(" ");
            String orderInfo = getOrderInfo(title, getBody(), price, tradeNo, split[0], split[1]);
            // The signature covers exactly orderInfo as built, because that same string is sent to
            // Alipay followed by the sign and sign_type fields.
            String sign = sign(orderInfo, split[2]);
            try {
                /**
                 * 仅需对sign 做URL编码
                 */
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            /**
             * 完整的符合支付宝参数规范的订单信息
             */
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts
            // its raw result string to mHandler as SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(FeeListActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (JSONException e) {
        }
    }

    // 将字符串倒序后做Base64解码
    private String parsePayInfo(String payInfoStr) {
        // Returns null for null or empty input.
        if (TextUtils.isEmpty(payInfoStr)) {
            return null;
        }
        char[] charArray = payInfoStr.toCharArray();
        int len = charArray.length;
        char[] c = new char[len];
        // Fills c so that c[i] = charArray[len-1-i]; for example "abc" becomes "cba" before
        // decoding.
        for (int i = len - 1; i >= 0; i--) {
            c[i] = charArray[len - i - 1];
        }
        byte[] decode = Base64.decode(new String(c), Base64.DEFAULT);
        // The decoded bytes become a String in the platform default charset.
        return new String(decode);
    }

    /**
     * 交易描述body
     *
     * @return
     */
    private String getBody() {
        try {
            JSONObject obj = new JSONObject();
            // The body is a JSON object holding only the school id. The method returns null if
            // building it fails.
            obj.put("schoolId", App.getUser().getSchoolId());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    private String getOrderInfo(String subject,
                                String body,
                                String price,
                                String tradeNo,
                                String seller,
                                String partner) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + tradeNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + AppBuildConfig.URL_DEGREE + "/FeePayment/AlipayReturnUrl" + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间为30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        String returnUrl = "m.alipay.com";
        orderInfo += "&return_url=" + "\"" + returnUrl + "\"";

        // The result is one &-joined string of key="value" pairs, with values quoted but not
        // URL-encoded, e.g. partner="p"&seller_id="s"&out_trade_no="t"&...
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String content, String rasPrivate) {
        // Delegates to SignUtils with the decoded key as given; getSignType labels the result as
        // RSA.
        return SignUtils.sign(content, rasPrivate);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Created on the main thread; it handles both Alipay results and page reloads, so the webview
     * calls here run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK result string; only its resultStatus is used.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 9000 counts as paid and 8000 as still being confirmed. Any other status,
                    // including null since TextUtils.equals handles null, counts as failed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        showProgressDialog();
                        // Posts REFRESH_DELAY to this same handler, so the progress dialog stays
                        // up for two seconds and then the page reloads.
                        sendEmptyMessageDelayed(REFRESH_DELAY, 2000);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败");
                    }
                }
                break;
                case REFRESH_DELAY: {
                    dismissDlg();
                    webview.reload();
                }
                break;
                default:
                    break;
            }

        }

    };
}
