/*
 * Carries the result of a purchase request: status, message, token, purchase id and a nested
 * PrePayResponseInfo. PrePayResponseInfo groups the values the client needs to start payment: app
 * and partner ids, a nonce string, a timestamp, an order package string, a signature and a web
 * URL. Only status is unwrapped through DomainUtil. Every other field, including the nested
 * object, comes back exactly as stored, so it may be null.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class PurchaseResponse {
    private Integer status;
    private String message;
    private String token;
    private String purchaseId;
    private PrePayResponseInfo prePayResponseInfo;

    /**
     * Static, so it can be built on its own without an enclosing PurchaseResponse. All of its
     * fields are Strings, the timestamp included, unlike the Long timestamps used in the other
     * response classes.
     */
    public static class PrePayResponseInfo {
        private String appId;
        private String partnerId;//商家ID
        private String nonceStr;//随机串
        private String timestamp;//时间戳
        /**
         * package is a reserved word in Java, so it cannot be used as the field name.
         */
        private String packageStr;//订单详细信息
        private String sign;//签名
        private String mwebUrl;

        public String getAppId() {
            return appId;
        }

        public String getMwebUrl() {
            return mwebUrl;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPackageStr() {
            return packageStr;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setMwebUrl(String mwebUrl) {
            this.mwebUrl = mwebUrl;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setPackageStr(String packageStr) {
            this.packageStr = packageStr;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    public String getMessage() {
        return message;
    }

    public PrePayResponseInfo getPrePayResponseInfo() {
        return prePayResponseInfo;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    /**
     * Returns a primitive int through DomainUtil, so callers cannot tell a missing status from a
     * numeric one by checking for null.
     */
    public int getStatus() {
        return DomainUtil.getSafeInteger(status);
    }

    public String getToken() {
        return token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrePayResponseInfo(PrePayResponseInfo prePayResponseInfo) {
        this.prePayResponseInfo = prePayResponseInfo;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
