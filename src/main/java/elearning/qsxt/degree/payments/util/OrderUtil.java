/*
 * Builds the JSON body for creating an order and signs it. getInputJsonForAddOrder assembles the
 * order fields and a one-element childrenOrders array. It then builds two case-insensitively
 * sorted maps holding the same values as strings. Each map is joined into key=value& text by
 * getGroupStringByOneMap, and the joined text is hashed with a fixed key through
 * getMD5SignByTwoString. The static orderTime is the state shared between these steps: it is set
 * while the JSON is built and read back when the signing map is filled, so the body and the sign
 * carry the same timestamp.
 */
package elearning.qsxt.degree.payments.util;

import android.os.Bundle;
import android.text.TextUtils;

import elearning.common.utils.util.DateUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.degree.payments.model.ProductInfo;
import com.obrario.libcommon.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 订单参数与签名的工具类.
 */
public class OrderUtil {

    /**
     * Timestamp of the order being built. getInputJsonForAddOrder writes it before
     * getInputMapForAddOrder reads it, so building the signing map on its own first would sign a
     * stale or null time.
     */
    private static String orderTime;

    /**
     * Returns the order JSON as a string, or null if any step throws, because the catch only
     * prints the stack trace. The receipt, buyer-pay and invoice amounts all reuse getPayAmount.
     */
    public static String getInputJsonForAddOrder(ProductInfo productInfo, int orderType) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("childrenOrders", getChildOrderListForAddOrder(productInfo));
            jsonObject.put("content", productInfo.getProductName());
            jsonObject.put("orderType", orderType);
            jsonObject.put("totalAmount", productInfo.getTotalAmount());
            jsonObject.put("receiptAmount", productInfo.getPayAmount());
            jsonObject.put("buyerPayAmount", productInfo.getPayAmount());
            jsonObject.put("invoiceAmount", productInfo.getPayAmount());
            jsonObject.put("schoolId", getSchoolId());
            jsonObject.put("studentId", getStudentId());
            // Must run before the sign below is computed, because getInputMapForAddOrder reads
            // this static value instead of taking it as a parameter.
            orderTime = getCurrentTime();
            jsonObject.put("orderTime", orderTime);
            jsonObject.put("creatorId",  getCreatorId());
            jsonObject.put("creatorType", getCreatorType());
            jsonObject.put("clientType", getClientType());
            jsonObject.put("invoiceStatus", getInvoiceStatus());
            jsonObject.put("discountAmount", getDiscountAmount());
            jsonObject.put("buyerDiscountAmount", getBuyerDiscountAmount());
            // The sign covers the same fields as the JSON, but as strings, with the parent fields
            // first and the child order fields after them. The parent string's trailing & joins
            // the two into one query-like string.
            jsonObject.put("sign", getMD5SignByTwoString(
                    getGroupStringByOneMap(getInputMapForAddOrder(productInfo, orderType)),
                    getGroupStringByOneMap(getChildInputMapForAddOrder(productInfo))));
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps a single child order built from the product. Keep these fields in step with
     * getChildInputMapForAddOrder, which signs the same values.
     */
    private static JSONArray getChildOrderListForAddOrder(ProductInfo productInfo) throws JSONException {
        JSONArray childJsonArray = new JSONArray();
        JSONObject childJsonObject = new JSONObject();
        childJsonObject.put("feeTypeId", productInfo.getFeeTypeId());
        childJsonObject.put("amount", productInfo.getPayAmount());
        childJsonObject.put("productId", productInfo.getProductId());
        childJsonObject.put("publishedTime", getPublishedTime());
        childJsonObject.put("expiredTime", getExpiredTime());
        childJsonArray.put(childJsonObject);
        return childJsonArray;
    }

    private static Map<String, String> getInputMapForAddOrder(ProductInfo productInfo, int orderType) {
        // CASE_INSENSITIVE_ORDER makes iteration alphabetical regardless of case and regardless of
        // insertion order. The joined text therefore starts
        // buyerDiscountAmount=…&buyerPayAmount=…&clientType=… and ends with totalAmount=…&.
        Map<String, String> mapForSign = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        mapForSign.put("content", productInfo.getProductName());
        // Concatenating with "" turns numbers into their decimal text, so orderType 1 becomes "1".
        mapForSign.put("orderType", "" + orderType);
        mapForSign.put("totalAmount", "" + productInfo.getTotalAmount());
        mapForSign.put("receiptAmount", "" + productInfo.getPayAmount());
        mapForSign.put("buyerPayAmount", "" + productInfo.getPayAmount());
        mapForSign.put("invoiceAmount", "" + productInfo.getPayAmount());
        mapForSign.put("schoolId", getSchoolId());
        mapForSign.put("studentId", getStudentId());
        mapForSign.put("orderTime", orderTime);
        mapForSign.put("creatorId", getCreatorId());
        mapForSign.put("creatorType", "" + getCreatorType());
        mapForSign.put("clientType", "" + getClientType());
        mapForSign.put("invoiceStatus", "" + getInvoiceStatus());
        mapForSign.put("discountAmount", "" + getDiscountAmount());
        mapForSign.put("buyerDiscountAmount", "" + getBuyerDiscountAmount());
        return mapForSign;
    }

    private static Map<String, String> getChildInputMapForAddOrder(ProductInfo productInfo) {
        // Sorted the same way, this map joins as
        // amount=…&expiredTime=…&feeTypeId=…&productId=…&publishedTime=…&.
        Map<String, String> mapForSign = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        mapForSign.put("feeTypeId", "" + productInfo.getFeeTypeId());
        mapForSign.put("amount", "" + productInfo.getPayAmount());
        mapForSign.put("productId", "" + productInfo.getProductId());
        mapForSign.put("publishedTime", getPublishedTime());
        mapForSign.put("expiredTime", getExpiredTime());
        return mapForSign;
    }

    /**
     * 获取append以后的总字符串
     * @param map 输入参数的map
     * @return    返回append以后的字符串
     */
    public static String getGroupStringByOneMap(Map<String, String> map) {
        String result = "";
        for (String key : map.keySet()) {
            // Each entry adds key=value& in the map's iteration order. For {a=1, b=2} the result
            // is a=1&b=2&, and the trailing & is left for the sign methods to strip. A null value
            // appears as the text null.
            result += key + "=" + map.get(key) + "&";
        }
        return result;
    }

    /**
     * 获取源字符串的MD5码
     * @param mainString 源字符串
     * @return           MD5码
     */
    public static String getMD5SignByOneString(String mainString) {
        String string = mainString;
        // The last character, the trailing & from getGroupStringByOneMap, is dropped and the sign
        // key is appended before hashing. An empty input is hashed unchanged.
        if (string.length() > 0) {
            string = string.substring(0, string.length() - 1) + "YOUR_SIGN_KEY";
        }
        return MD5Util.getMD5String(string);
    }

    /**
     * 获取源字符串合并的MD5码
     * @param mainString1 源字符串1
     * @param mainString2 源字符串2
     * @return            MD5码
     */
    public static String getMD5SignByTwoString(String mainString1, String mainString2) {
        String string = mainString1 + mainString2;
        // There is no length check here, so the joined string must be non-empty, otherwise
        // substring throws. getInputJsonForAddOrder turns that exception into a null result.
        return MD5Util.getMD5String(string.substring(0, string.length() - 1) + "YOUR_SIGN_KEY");
    }

    /**
     * Boolean转为String
     */
    public static String getBooleanString(boolean isTrue) {
        if (isTrue) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * 获取SchoolId
     * @return SchoolId
     */
    public static String getSchoolId() {
        return App.getUser().getSchoolId();
    }

    /**
     * 获取StudentId
     * @return StudentId
     */
    public static String getStudentId() {
        return App.getUser().getStudentId();
    }

    /**
     * 获取InvoiceStatus
     * @return InvoiceStatus
     */
    public static int getInvoiceStatus() {
        // Invoice status, creator type and both discount amounts are constant 0, both in the order
        // body and in its sign.
        return 0;
    }

    /**
     * 获取DiscountAmount
     * @return DiscountAmount
     */
    public static long getDiscountAmount() {
        return 0l;
    }

    /**
     * 获取BuyerDiscountAmount
     * @return BuyerDiscountAmount
     */
    public static long getBuyerDiscountAmount() {
        return 0l;
    }

    /**
     * 获取ClientType
     * @return ClientType
     */
    public static int getClientType() {
        // Chosen by App.isDegree(): 120 when it returns true, 220 otherwise.
        return App.isDegree() ? 120 : 220;
    }

    /**
     * 获取CreatorType
     * @return CreatorType
     */
    public static int getCreatorType() {
        return 0;
    }

    /**
     * 获取CreatorId
     * @return CreatorId
     */
    public static String getCreatorId() {
        return App.getUser().getId();
    }

    /**
     * 获取PublishedTime
     * @return PublishedTime
     */
    public static String getPublishedTime() {
        return "";
    }

    /**
     * 获取ExpiredTime
     * @return ExpiredTime
     */
    public static String getExpiredTime() {
        return "";
    }

    /**
     * 获取CurrentTime的字符串
     * @return CurrentTime
     */
    public static String getCurrentTime() {
        // Milliseconds since the epoch as decimal text, the same numeric form that showUsefulDate
        // accepts.
        return System.currentTimeMillis() + "";
    }

    /**
     * 保留两位小数的显示处理
     */
    public static String showPriceWithDecimal(long price) {
        // Divides by 1000 and drops the decimals when the result is whole, so 12000 gives 12 and
        // 12500 gives 12.50. String.format uses the default locale, so the decimal separator
        // follows the device settings.
        float mPrice = price / (float) 1000;
        if (mPrice == (int)mPrice) {
            return "" + (int)mPrice;
        } else {
            return String.format("%.2f", mPrice);
        }
    }

    /**
     * 使用时间戳
     */
    public static String showUsefulDate(String mTime) {
        String result = "";
        // Null or empty input yields an empty string. Any other input must be a whole number of
        // milliseconds, because Long.valueOf throws NumberFormatException on anything else.
        if (TextUtils.isEmpty(mTime)) {
            return result;
        } else {
            long millis = Long.valueOf(mTime);
            result = DateUtil.getDateTimeFromMillis(millis);
        }
        return result;
    }

    /**
     * 激活
     */
    public static Bundle initBundleToActivate(ProductInfo productInfo) {
        // Uses the same keys as the order JSON: content, productId and feeTypeId.
        Bundle bundle = new Bundle();
        bundle.putString("content", productInfo.getProductName());
        bundle.putInt("productId", productInfo.getProductId());
        bundle.putInt("feeTypeId", productInfo.getFeeTypeId());
        return bundle;
    }
}
