/*
 * Fetches one page of the current student's past orders from the server and turns the JSON reply
 * into a HistoryOrderList. The list is accepted only when a digest rebuilt from the parsed data
 * matches the reply's sign. getResponseString posts a JSON body from generateJsonString, whose
 * sign covers the sorted entries of getInputMap. parse copies every order and its child orders
 * into model objects. getMainListString, getSubListString, getOutputMap and getChildOutputMap then
 * turn those objects back into text, which getListStringSignByMD5String hashes. Any parse failure
 * or sign mismatch makes parse return null.
 */
package elearning.qsxt.degree.payments.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.payments.model.ChildOrder;
import elearning.qsxt.degree.payments.model.HistoryOrder;
import elearning.qsxt.degree.payments.model.HistoryOrderList;
import elearning.qsxt.degree.payments.util.OrderUtil;
import elearning.qsxt.utils.connection.AbstractManager;
import com.obrario.libcommon.utils.MD5Util;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-request state; the page parameters reach it only through the Bundle given to
 * getResponseString.
 */
public class HistoryOrdersManager extends AbstractManager<HistoryOrderList> {

    private static final String TAG = "HistoryOrdersManager";

    public HistoryOrdersManager(Context context) {
        super(context, TAG);
    }

    @Override
    protected String getResponseString(Bundle params) {
        // If building the body throws, generateJsonString returns null and that null is what gets
        // posted.
        String jsonStr = generateJsonString(params);

        ResponseInfo resp = CSInteraction.getInstance().post(HttpUrl.getHistoryOrdersUrl(),
                new ReqParams(ReqParams.ParamType.JSON, jsonStr));

        // When the reply is not OK, the base class implementation supplies the result instead of
        // this request's reply text.
        return resp.isResponseOK() ? resp.responseString : super.getResponseString(params);
    }

    /**
     * 生成请求消息键值对
     *
     * @param hp 参数键值对
     * @return json格式，解析错误返回null
     */
    private String generateJsonString(Bundle hp) {
        try {
            JSONObject json = new JSONObject();

            json.put("schoolId", OrderUtil.getSchoolId());
            json.put("studentId", OrderUtil.getStudentId());
            // Bundle.getString returns null for a missing key or a value stored under another
            // type, so callers must put pageSize and pageIndex as strings.
            json.put("pageSize", hp.getString("pageSize"));
            json.put("pageIndex", hp.getString("pageIndex"));

            // The sign covers exactly the entries of getInputMap, which repeats the four values
            // above. A new request field must be added in both places or the sent and signed sets
            // differ. The sorted map signs in the order pageIndex, pageSize, schoolId, studentId,
            // whatever the put order here.
            json.put("sign", OrderUtil.getMD5SignByOneString(OrderUtil.getGroupStringByOneMap(getInputMap(hp))));

            return json.toString();

        } catch (Exception e) {
            // 出错时返回null
        }
        return null;
    }

    @Override
    protected HistoryOrderList parse(String json) {
        // The list is filled in as parsing proceeds and returned only after its rebuilt digest
        // matches. Every other path ends in null.
        HistoryOrderList historyOrderList = new HistoryOrderList();
        // A missing data object, malformed JSON or an array element that is not an object (the
        // casts below) all land in the catch and give null.
        try {
            // 将JSON串转化为JSONObject
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");

            // 获取签名
            String sign = ParserJSONUtil.getString("sign", jsonObject);
            // totalCount is read apart from the orders, so it can exceed this page's size. It
            // enters the digest as its own leading field.
            historyOrderList.setTotalCount(ParserJSONUtil.getInt("totalCount", jsonObject));

            // 判断是否有"订单"，或"订单"是否为空
            if (jsonObject.has("orderList") && !jsonObject.isNull("orderList")) {
                // Orders keep their array order, which is also the order they are concatenated for
                // the digest. Reordering or filtering here changes the hash. When orderList is
                // absent or null the info list stays unset, and only totalCount feeds the digest.
                List<HistoryOrder> infoList = new ArrayList<HistoryOrder>();
                // orderList 的JSONArray
                JSONArray orderJSONArray = jsonObject.getJSONArray("orderList");

                for (int i = 0; i < orderJSONArray.length(); i++) {
                    HistoryOrder info = new HistoryOrder();
                    JSONObject jsonOb = (JSONObject) orderJSONArray.opt(i);

                    // Every value read here must be written back under the same JSON key in
                    // getOutputMap, because the digest is rebuilt from these model values and not
                    // from the raw JSON.
                    info.setOrderId(ParserJSONUtil.getInt("id", jsonOb));
                    info.setOrderNum(ParserJSONUtil.getString("orderNum", jsonOb));
                    info.setOrderContent(ParserJSONUtil.getString("content", jsonOb));
                    info.setStudentId(ParserJSONUtil.getString("studentId", jsonOb));
                    info.setStudentUserName(ParserJSONUtil.getString("studentUserName", jsonOb));
                    info.setStudentName(ParserJSONUtil.getString("studentName", jsonOb));
                    info.setStudentCenterName(ParserJSONUtil.getString("studentCenterName", jsonOb));
                    info.setStudentIdCard(ParserJSONUtil.getString("studentIdCard", jsonOb));
                    info.setStudentPhone(ParserJSONUtil.getString("studentPhone", jsonOb));
                    info.setPayStatus(ParserJSONUtil.getInt("payStatus", jsonOb));
                    info.setPayStatusDesc(ParserJSONUtil.getString("payStatusDesc", jsonOb));
                    info.setReviewStatus(ParserJSONUtil.getInt("reviewStatus", jsonOb));
                    info.setDeliveryStatus(ParserJSONUtil.getInt("deliveryStatus", jsonOb));
                    info.setInvoiceStatus(ParserJSONUtil.getInt("invoiceStatus", jsonOb));
                    info.setTotalAmount(ParserJSONUtil.getLong("totalAmount", jsonOb));
                    info.setReceiptAmount(ParserJSONUtil.getLong("receiptAmount", jsonOb));
                    info.setDiscountAmount(ParserJSONUtil.getLong("discountAmount", jsonOb));
                    info.setBuyerPayAmount(ParserJSONUtil.getLong("buyerPayAmount", jsonOb));
                    info.setBuyerDiscountAmount(ParserJSONUtil.getLong("buyerDiscountAmount", jsonOb));
                    info.setInvoiceAmount(ParserJSONUtil.getLong("invoiceAmount", jsonOb));
                    info.setPayeeAccount(ParserJSONUtil.getString("payeeAccount", jsonOb));
                    info.setPayeeName(ParserJSONUtil.getString("payeeName", jsonOb));
                    info.setOrderType(ParserJSONUtil.getInt("orderType", jsonOb));
                    info.setOrderTime(ParserJSONUtil.getString("orderTime", jsonOb));
                    info.setCreatorId(ParserJSONUtil.getString("creatorId", jsonOb));
                    info.setCreatorType(ParserJSONUtil.getInt("creatorType", jsonOb));
                    info.setClientType(ParserJSONUtil.getInt("clientType", jsonOb));
                    info.setCreatedTime(ParserJSONUtil.getString("createdTime", jsonOb));
                    info.setUpdatedTime(ParserJSONUtil.getString("updatedTime", jsonOb));

                    // 判断当前的"订单"是否有"子订单"，或"子订单"是否为空
                    if (jsonOb.has("childrenOrders") && !jsonOb.isNull("childrenOrders")) {
                        // Orders without childrenOrders leave the child list unset, so
                        // getSubListString adds nothing for them.
                        List<ChildOrder> childOrders = new ArrayList<ChildOrder>();
                        JSONArray childJsonArray = jsonOb.getJSONArray("childrenOrders");
                        for (int j = 0; j < childJsonArray.length(); j++) {
                            ChildOrder childOrder = new ChildOrder();
                            JSONObject childJsonOb = (JSONObject) childJsonArray.opt(j);

                            childOrder.setChildId(ParserJSONUtil.getInt("id", childJsonOb));
                            childOrder.setParentId(ParserJSONUtil.getInt("orderId", childJsonOb));
                            childOrder.setStudentId(ParserJSONUtil.getString("studentId", childJsonOb));
                            childOrder.setProductId(ParserJSONUtil.getInt("productId", childJsonOb));
                            childOrder.setProductName(ParserJSONUtil.getString("productName", childJsonOb));
                            childOrder.setPayStatus(ParserJSONUtil.getInt("payStatus", childJsonOb));
                            childOrder.setReviewStatus(ParserJSONUtil.getInt("reviewStatus", childJsonOb));
                            childOrder.setDeliveryStatus(ParserJSONUtil.getInt("deliveryStatus", childJsonOb));
                            childOrder.setInvoiceStatus(ParserJSONUtil.getInt("invoiceStatus", childJsonOb));
                            childOrder.setPublishedTime(ParserJSONUtil.getString("publishedTime", childJsonOb));
                            childOrder.setExpiredTime(ParserJSONUtil.getString("expiredTime", childJsonOb));
                            childOrder.setMoneyType(ParserJSONUtil.getInt("moneyType", childJsonOb));
                            childOrder.setMoneyTypeValue(ParserJSONUtil.getString("moneyTypeValue", childJsonOb));
                            childOrder.setAmount(ParserJSONUtil.getLong("amount", childJsonOb));
                            childOrder.setCode(ParserJSONUtil.getString("code", childJsonOb));

                            childOrders.add(childOrder);
                        }
                        info.setChildOrderList(childOrders);
                    }

                    infoList.add(info);
                }
                historyOrderList.setInfoList(infoList);
            }

            // Example: with totalCount 0 and no orderList, the hashed text is totalCount=0
            // followed by the fixed suffix. The reply's sign must equal its MD5 in any letter
            // case, otherwise execution falls through to null.
            if (sign.equalsIgnoreCase(getListStringSignByMD5String(historyOrderList))) {
                return historyOrderList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 函数功能：生成有序Map<String, String>
     */
    private Map<String, String> getInputMap(Bundle params) {
        // CASE_INSENSITIVE_ORDER sorts keys alphabetically ignoring case, independent of put
        // order, which keeps the signed string stable. Two keys differing only in case would
        // overwrite each other.
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

        map.put("schoolId", OrderUtil.getSchoolId());
        map.put("studentId", OrderUtil.getStudentId());
        map.put("pageSize", params.getString("pageSize"));
        map.put("pageIndex", params.getString("pageIndex"));

        return map;
    }

    /**
     * Rebuilds one order as key/value text under the JSON key names parse read it from. Numbers
     * become decimal text through concatenation with an empty string, while string fields go in as
     * stored, null included. Keys are sorted ignoring case, so for example buyerDiscountAmount
     * precedes buyerPayAmount and clientType precedes content.
     */
    private Map<String, String> getOutputMap(HistoryOrder info) {
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

        map.put("id", "" + info.getOrderId());
        map.put("orderNum", info.getOrderNum());
        map.put("content", info.getOrderContent());
        map.put("studentId", info.getStudentId());
        map.put("studentName", info.getStudentName());
        map.put("studentUserName", info.getStudentUserName());
        map.put("studentCenterName", info.getStudentCenterName());
        map.put("studentIdCard", info.getStudentIdCard());
        map.put("studentPhone", info.getStudentPhone());
        map.put("payStatus", "" + info.getPayStatus());
        map.put("payStatusDesc", info.getPayStatusDesc());
        map.put("reviewStatus", "" + info.getReviewStatus());
        map.put("deliveryStatus", "" + info.getDeliveryStatus());

        map.put("totalAmount", "" + info.getTotalAmount());
        map.put("receiptAmount", "" + info.getReceiptAmount());
        map.put("discountAmount", "" + info.getDiscountAmount());
        map.put("buyerPayAmount", "" + info.getBuyerPayAmount());
        map.put("buyerDiscountAmount", "" + info.getBuyerDiscountAmount());
        map.put("invoiceAmount", "" + info.getInvoiceAmount());

        map.put("payeeAccount", info.getPayeeAccount());
        map.put("payeeName", info.getPayeeName());

        map.put("orderType", "" + info.getOrderType());
        map.put("orderTime", info.getOrderTime());

        map.put("creatorId", info.getCreatorId());
        map.put("creatorType", "" + info.getCreatorType());
        map.put("clientType", "" + info.getClientType());

        map.put("invoiceStatus", "" + info.getInvoiceStatus());
        map.put("createdTime", info.getCreatedTime());
        map.put("updatedTime", info.getUpdatedTime());

        return map;
    }

    /**
     * 生成子订单的键值对
     */
    private Map<String, String> getChildOutputMap(ChildOrder info) {
        // Same scheme for one child order, keyed by the child's JSON names, such as orderId for
        // the parent id. moneyTypeValue passes through string concatenation, so a null value
        // enters the map as the text null. The other string fields are stored as they are.
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

        map.put("id", "" + info.getChildId());
        map.put("orderId", "" + info.getParentId());
        map.put("productId", "" + info.getProductId());
        map.put("productName", info.getProductName());
        map.put("studentId", info.getStudentId());
        map.put("payStatus", "" + info.getPayStatus());
        map.put("reviewStatus", "" + info.getReviewStatus());
        map.put("deliveryStatus", "" + info.getDeliveryStatus());
        map.put("invoiceStatus", "" + info.getInvoiceStatus());
        map.put("publishedTime", info.getPublishedTime());
        map.put("expiredTime", info.getExpiredTime());
        map.put("moneyType", "" + info.getMoneyType());
        map.put("moneyTypeValue", "" + info.getMoneyTypeValue());
        map.put("amount", "" + info.getAmount());
        map.put("code", info.getCode());

        return map;
    }

    /**
     * 生成订单排序后的字符串，进而MD5加密
     */
    private String getListStringSignByMD5String(HistoryOrderList historyOrderList) {
        // Holds the group strings of all orders, each one followed by those of its child orders.
        String str = getMainListString(historyOrderList);
        str = "totalCount=" + historyOrderList.getTotalCount() + "&" + str;
        // Prefixing totalCount and then cutting one character handles both cases. With no orders
        // the cut removes the & after the count (totalCount=0& becomes totalCount=0). Otherwise it
        // removes the last character of the final group string before the fixed suffix is
        // appended.
        str = str.substring(0, str.length() - 1) + "APP_SECRET_PLACEHOLDER";

        return MD5Util.getMD5String(str);
    }

    /**
     * 拼接历史订单的字符串，准备加密
     */
    private String getMainListString(HistoryOrderList historyOrderList) {
        // Concatenates into a String in a loop. When ListUtil.isEmpty reports the list empty, the
        // result is the empty string.
        String result = "";
        List<HistoryOrder> infoList = historyOrderList.getInfoList();

        if (!ListUtil.isEmpty(infoList)) {
            for (int i = 0; i < infoList.size(); i++) {
                // Order i's own fields come first, then its children's, flattening parent and
                // child depth first in response order.
                result += OrderUtil.getGroupStringByOneMap(getOutputMap(infoList.get(i))) + getSubListString(infoList.get(i));
            }
        }
        return result;
    }

    /**
     * 拼接历史订单子订单的字符串，准备加密
     */
    private String getSubListString(HistoryOrder historyOrder) {
        String result = "";
        List<ChildOrder> infoList = historyOrder.getChildOrderList();
        if (!ListUtil.isEmpty(infoList)) {
            for (int i = 0; i < infoList.size(); i++) {
                // Children are appended in the order parse added them, so their array order in the
                // reply decides the hash.
                result += OrderUtil.getGroupStringByOneMap(getChildOutputMap(infoList.get(i)));
            }
        }
        return result;
    }

}
