/*
 * Fetches one page of payable products for the current student and turns the JSON reply into a
 * ProductInfoList. The list is accepted only when a digest rebuilt from the parsed data matches
 * the reply's sign. getResponseString posts a JSON body from generateJsonString, whose sign covers
 * the sorted entries of getInputMap. parse builds ProductInfo objects with their pay types.
 * getListStringSignByMD5String then joins the getOutputMap and getSubListString strings per
 * product and hashes them. A failed post yields null, but a reply that fails to parse or to match
 * gives a new empty ProductInfoList.
 */
package elearning.qsxt.degree.payments.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.payments.model.PayType;
import elearning.qsxt.degree.payments.model.ProductInfo;
import elearning.qsxt.degree.payments.model.ProductInfoList;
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

public class ProductsManager extends AbstractManager<ProductInfoList> {

    private static final String TAG = "ProductsManager";

    public ProductsManager(Context context) {
        super(context, TAG);
    }

    @Override
    protected String getResponseString(Bundle params) {
        String jsonStr = generateJsonString(params);

        ResponseInfo resp = CSInteraction.getInstance().post(HttpUrl.getProductListUrl(),
                new ReqParams(ReqParams.ParamType.JSON, jsonStr));

        // Unlike the order history request, a reply that is not OK gives null here without
        // consulting the base class.
        return resp.isResponseOK() ? resp.responseString : null;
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
            // Plan year and term always go out as integer 0, while getInputMap signs the text 0.
            // Changing one without the other alters what is signed relative to what is sent.
            json.put("teachingplanTerm", 0);
            json.put("teachingplanYear", 0);

            json.put("pageSize", hp.getString("pageSize"));
            json.put("pageIndex", hp.getString("pageIndex"));
            // Bundle.getInt gives 0 when the caller left category out. The signed copy is the same
            // int turned into text.
            json.put("category", hp.getInt("category"));

            // The signed key order is category, pageIndex, pageSize, schoolId, studentId,
            // teachingplanTerm, teachingplanYear, sorted ignoring case.
            json.put("sign",
                    OrderUtil.getMD5SignByOneString(OrderUtil.getGroupStringByOneMap(getInputMap(hp))));

            return json.toString();

        } catch (Exception e) {
            // 出错时返回null
        }
        return null;
    }

    @Override
    protected ProductInfoList parse(String json) {
        // Assigned only after the data object has been read, so a reply without data fails before
        // any list exists.
        ProductInfoList productInfoList;
        try {
            // 将JSON串转化为JSONObject
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");

            // 获取签名
            String sign = ParserJSONUtil.getString("sign", jsonObject);
            productInfoList = new ProductInfoList();
            // totalCount is read apart from the products and heads the digest string.
            productInfoList.setTotalCount(ParserJSONUtil.getInt("totalCount", jsonObject));

            // 判断是否有"代缴费项"，或"代缴费项"是否为空
            if (jsonObject.has("productList") && !jsonObject.isNull("productList")) {
                List<ProductInfo> infoList = new ArrayList<ProductInfo>();
                // productList 的JSONArray
                JSONArray orderJSONArray = jsonObject.getJSONArray("productList");

                for (int i = 0; i < orderJSONArray.length(); i++) {
                    ProductInfo info = new ProductInfo();
                    // An element that is not an object makes this cast throw, which ends in the
                    // empty-list result.
                    JSONObject jsonOb = (JSONObject) orderJSONArray.opt(i);

                    // Fields read here and in getOutputMap must match key for key, because the
                    // digest is rebuilt from these model values. The name, status and isPaid keys
                    // feed setters with other names.
                    info.setProductId(ParserJSONUtil.getInt("id", jsonOb));
                    info.setProductName(ParserJSONUtil.getString("name", jsonOb));
                    info.setDescription(ParserJSONUtil.getString("description", jsonOb));
                    info.setUrl(ParserJSONUtil.getString("url", jsonOb));
                    info.setImageUrl(ParserJSONUtil.getString("imageUrl", jsonOb));
                    info.setPublishedTime(ParserJSONUtil.getString("publishedTime", jsonOb));
                    info.setExpiredTime(ParserJSONUtil.getString("expiredTime", jsonOb));
                    info.setFeeTypeId(ParserJSONUtil.getInt("feeTypeId", jsonOb));
                    info.setFeeTypeName(ParserJSONUtil.getString("feeTypeName", jsonOb));
                    info.setCenterId(ParserJSONUtil.getInt("centerId", jsonOb));
                    info.setMajorId(ParserJSONUtil.getInt("majorId", jsonOb));
                    info.setEnrollSemesterId(ParserJSONUtil.getInt("enrollSemesterId", jsonOb));
                    info.setTeachingPlanYear(ParserJSONUtil.getInt("teachingplanYear", jsonOb));
                    info.setTeachingPlanTerm(ParserJSONUtil.getInt("teachingplanTerm", jsonOb));
                    info.setStudentId(ParserJSONUtil.getInt("studentId", jsonOb));
                    info.setTotalAmount(ParserJSONUtil.getLong("totalAmount", jsonOb));
                    info.setPayAmount(ParserJSONUtil.getLong("payAmount", jsonOb));
                    info.setCreatorId(ParserJSONUtil.getString("creatorId", jsonOb));
                    info.setCreatorType(ParserJSONUtil.getInt("creatorType", jsonOb));
                    info.setCreatorUserName(ParserJSONUtil.getString("creatorUserName", jsonOb));
                    info.setProductStatus(ParserJSONUtil.getInt("status", jsonOb));
                    info.setPaid(ParserJSONUtil.getBoolean("isPaid", jsonOb));

                    // 判断当前的"代缴费项"是否有"支付方式"，或"支付方式"是否为空
                    if (jsonOb.has("payTypeList") && !jsonOb.isNull("payTypeList")) {
                        // Each pay type keeps only its value and name. Products without
                        // payTypeList contribute no pay-type text to the digest.
                        List<PayType> childOrders = new ArrayList<PayType>();
                        JSONArray childJsonArray = jsonOb.getJSONArray("payTypeList");
                        for (int j = 0; j < childJsonArray.length(); j++) {
                            PayType childOrder = new PayType();
                            JSONObject childJsonOb = (JSONObject) childJsonArray.opt(j);

                            childOrder.setTypeId(ParserJSONUtil.getInt("value", childJsonOb));
                            childOrder.setTypeName(ParserJSONUtil.getString("name", childJsonOb));

                            childOrders.add(childOrder);
                        }
                        info.setPayTypeList(childOrders);
                    }

                    infoList.add(info);
                }
                productInfoList.setInfoList(infoList);
            }

            // A mismatch falls through to a new empty ProductInfoList, discarding the parsed
            // totalCount and products.
            if (sign.equalsIgnoreCase(getListStringSignByMD5String(productInfoList))) {
                return productInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ProductInfoList();
    }

    /**
     * 函数功能：生成有序Map<String, String>
     */
    private Map<String, String> getInputMap(Bundle params) {
        // Case-insensitive sorting fixes the signed order regardless of put order. The integer
        // inputs are stored as their decimal text.
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

        map.put("schoolId", OrderUtil.getSchoolId());
        map.put("studentId", OrderUtil.getStudentId());
        map.put("teachingplanTerm", "0");
        map.put("teachingplanYear", "0");

        map.put("pageSize", params.getString("pageSize"));
        map.put("pageIndex", params.getString("pageIndex"));
        map.put("category", "" + params.getInt("category"));

        return map;
    }

    /**
     * Mirrors parse under the reply's key names. Numbers become decimal text by concatenation,
     * strings are stored as they are, and isPaid is rendered by OrderUtil.getBooleanString.
     */
    private Map<String, String> getOutputMap(ProductInfo info) {
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

        map.put("id", "" + info.getProductId());
        map.put("name", info.getProductName());
        map.put("description", info.getDescription());
        map.put("url", info.getUrl());
        map.put("imageUrl", info.getImageUrl());
        map.put("publishedTime", info.getPublishedTime());
        map.put("expiredTime", info.getExpiredTime());

        map.put("feeTypeId", "" + info.getFeeTypeId());
        map.put("feeTypeName", info.getFeeTypeName());
        map.put("centerId", "" + info.getCenterId());
        map.put("majorId", "" + info.getMajorId());
        map.put("enrollSemesterId", "" + info.getEnrollSemesterId());
        map.put("teachingplanYear", "" + info.getTeachingPlanYear());
        map.put("teachingplanTerm", "" + info.getTeachingPlanTerm());
        map.put("studentId", "" + info.getStudentId());

        map.put("totalAmount", "" + info.getTotalAmount());
        map.put("payAmount", "" + info.getPayAmount());
        map.put("creatorId", info.getCreatorId());
        map.put("creatorType", "" + info.getCreatorType());
        map.put("creatorUserName", info.getCreatorUserName());
        map.put("status", "" + info.getProductStatus());

        map.put("isPaid", OrderUtil.getBooleanString(info.isPaid()));

        return map;
    }

    /**
     * 生成支付方式列表字符串
     */
    private String getSubListString(ProductInfo info) {
        // Pay types are appended in list order. An empty or unset list contributes nothing.
        String result = "";
        if (!ListUtil.isEmpty(info.getPayTypeList())) {
            for (int i = 0; i < info.getPayTypeList().size(); i++) {
                PayType payType = info.getPayTypeList().get(i);
                result += OrderUtil.getGroupStringByOneMap(getChildOutputMap(payType));
            }
        }
        return result;
    }

    /**
     * 生成支付方式的键值对
     */
    private Map<String, String> getChildOutputMap(PayType info) {
        // Only two keys, and the case-insensitive order puts name before value.
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

        map.put("name", info.getTypeName());
        map.put("value", "" + info.getTypeId());

        return map;
    }

    /**
     * 生成代缴费项排序后的字符串，进而MD5加密
     */
    private String getListStringSignByMD5String(ProductInfoList productInfoList) {

        String result = "";
        List<ProductInfo> infoList = productInfoList.getInfoList();

        // Each product's group string is followed directly by those of its pay types, in response
        // order.
        if (!ListUtil.isEmpty(infoList)) {
            for (int i = 0; i < infoList.size(); i++) {
                result += OrderUtil.getGroupStringByOneMap(getOutputMap(infoList.get(i))) + getSubListString(infoList.get(i));
            }
        }

        // Example: with totalCount 3 and no products, the hashed text is totalCount=3 plus the
        // suffix. With products, & joins the count to the strings and their last character is
        // dropped before the suffix.
        String listStr = result.isEmpty() ? "" : "&" + result.substring(0, result.length() - 1);
        String str = "totalCount=" + productInfoList.getTotalCount() + listStr + "APP_SECRET_PLACEHOLDER";

        return MD5Util.getMD5String(str);
    }

}
