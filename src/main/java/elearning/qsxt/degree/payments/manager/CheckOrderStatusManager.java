/*
 * Asks the server for an order's status and returns it only when the reply's signature checks out.
 * getResponseString sends schoolId and orderNum plus an MD5 sign computed over those same two
 * fields. parse reads orderStatus and orderStatusMsg from the data object, re-signs them with
 * getSignByMD5String and compares the result with the returned sign. The caller supplies orderNum
 * in the Bundle, and both the request and the signature take schoolId from OrderUtil.
 */
package elearning.qsxt.degree.payments.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.payments.constant.PaymentConstant;
import elearning.qsxt.degree.payments.model.ResultInfo;
import elearning.qsxt.degree.payments.util.OrderUtil;
import elearning.qsxt.utils.connection.AbstractManager;
import com.obrario.libcommon.utils.MD5Util;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 检查订单状态
 */
public class CheckOrderStatusManager extends AbstractManager<ResultInfo> {

    public CheckOrderStatusManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle params) {
        // The form list and getInputMap must hold the same schoolId and orderNum values, or the
        // server's check of the sign will fail.
        List<BasicNameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair(PaymentConstant.BaseReqParam.SCHOOL_ID, OrderUtil.getSchoolId()));
        paramsList.add(new BasicNameValuePair(PaymentConstant.CheckOrderStatusConstant.RequestParam.ORDER_NUM,
                params.getString(PaymentConstant.CheckOrderStatusConstant.RequestParam.ORDER_NUM)));
        // The sign covers only schoolId and orderNum. It is added to the list afterwards, so it
        // never signs itself.
        String requestSign = OrderUtil.getMD5SignByOneString(OrderUtil.getGroupStringByOneMap(getInputMap(params)));
        paramsList.add(new BasicNameValuePair(PaymentConstant.BaseReqParam.SIGN, requestSign));
        ResponseInfo responseInfo
                = CSInteraction.getInstance().post(HttpUrl.getCheckOrderStatusUrl(), new ReqParams(ReqParams.ParamType.JSON, paramsList));
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        } else {
            return null;
        }
    }

    @Override
    protected ResultInfo parse(String responseStr) {
        ResultInfo resultInfo = new ResultInfo();
        try {
            // Missing data, a non-JSON reply or any other parsing error lands in the catch and
            // yields null.
            JSONObject objData = new JSONObject(responseStr).getJSONObject(PaymentConstant.BaseRespParam.DATA);
            resultInfo.setSign(ParserJSONUtil.getString(PaymentConstant.BaseRespParam.SIGN, objData));
            resultInfo.setOrderStatus(ParserJSONUtil.getInt(PaymentConstant.CheckOrderStatusConstant.RespParam.ORDER_STATUS, objData));
            resultInfo.setOrderStatusMsg(ParserJSONUtil.getString(PaymentConstant.CheckOrderStatusConstant.RespParam.ORDER_STATUS_MSG, objData));
            // The response sign is computed locally by getSignByMD5String, while the request sign
            // uses the OrderUtil helpers.
            String responseSign = getSignByMD5String(getOutputMap(resultInfo));
            // The comparison ignores case, and a mismatched sign returns null so callers never see
            // an unverified status.
            if (resultInfo.getSign().equalsIgnoreCase(responseSign)) {
                return resultInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 输入参数键值对
     */
    private Map<String, String> getInputMap(Bundle params) {
        // Case-insensitive ordering places orderNum before schoolId in the signed string.
        Map<String, String> inputMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        inputMap.put(PaymentConstant.BaseReqParam.SCHOOL_ID, OrderUtil.getSchoolId());
        inputMap.put(PaymentConstant.CheckOrderStatusConstant.RequestParam.ORDER_NUM,
                params.getString(PaymentConstant.CheckOrderStatusConstant.RequestParam.ORDER_NUM));
        return inputMap;
    }

    /**
     * 应答参数键值对
     */
    private Map<String, String> getOutputMap(ResultInfo resultInfo) {
        // orderStatus sorts before orderStatusMsg because it is a prefix of it. The int is written
        // as plain decimal, so a status of 1 becomes "1".
        Map<String, String> outputMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        outputMap.put(PaymentConstant.CheckOrderStatusConstant.RespParam.ORDER_STATUS, resultInfo.getOrderStatus() + "");
        outputMap.put(PaymentConstant.CheckOrderStatusConstant.RespParam.ORDER_STATUS_MSG, resultInfo.getOrderStatusMsg());
        return outputMap;
    }

    /**
     * MD5 签名
     */
    private String getSignByMD5String(Map<String, String> outputMap) {
        // Builds key=value pairs in map order, each followed by "&". For example, {orderStatus=1,
        // orderStatusMsg=ok} gives "orderStatus=1&orderStatusMsg=ok&". A null value is written as
        // the text "null".
        String tempSign = "";
        for (String key : outputMap.keySet()) {
            String keyValue = key + "=" + outputMap.get(key) + "&";
            tempSign += keyValue;
        }
        // Drops the final "&" and appends DEFINED_KEY_VALUE directly with no separator, then
        // hashes the result. Its only caller passes two entries, but an empty map would make
        // substring throw.
        tempSign = tempSign.substring(0, tempSign.length() - 1) + PaymentConstant.DefinedConstant.DEFINED_KEY_VALUE;
        String responseSign = MD5Util.getMD5String(tempSign);
        return responseSign;
    }
}
