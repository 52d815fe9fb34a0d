/*
 * Posts a ready-made add-order JSON body to the add-order URL and turns the reply into a
 * ResultInfo. It keeps the result only when its sign matches an MD5 signature rebuilt from the
 * returned order number and third-party pay info. AbstractManager drives the two overridden steps:
 * getResponseString fetches the raw text and parse converts it, and both signal failure by
 * returning null.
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
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 添加订单
 */
public class AddOrderInfoManager extends AbstractManager<ResultInfo> {

    public AddOrderInfoManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle params) {
        // The caller must put the full JSON body in the Bundle under JSON_STRING. It is posted
        // unchanged, with no fields or signature added here.
        String carryInfo = params.getString(PaymentConstant.DefinedConstant.JSON_STRING);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(HttpUrl.getAddOrderUrl(), new ReqParams(ReqParams.ParamType.JSON, carryInfo));
        // Any non-OK HTTP response becomes null, so parse only sees text from a successful call.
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
            // A reply without a "data" object, or with text that is not JSON, throws here, and the
            // catch below turns that into a null result.
            JSONObject objData = new JSONObject(responseStr).getJSONObject(PaymentConstant.BaseRespParam.DATA);
            resultInfo.setSign(ParserJSONUtil.getString(PaymentConstant.BaseRespParam.SIGN, objData));
            resultInfo.setOrderNum(ParserJSONUtil.getString(PaymentConstant.AddOrderConstant.RespParam.ORDER_NUM, objData));
            resultInfo.setThirdPartyPayInfo(ParserJSONUtil.getString(PaymentConstant.AddOrderConstant.RespParam.THIRD_PARTY_PAY_INFO, objData));
            // The signature is rebuilt only from orderNum and thirdPartyPayInfo, joined and hashed
            // by the OrderUtil helpers, so other fields in data are not covered by it.
            String responseSign = OrderUtil.getMD5SignByOneString(OrderUtil.getGroupStringByOneMap(getOutputMap(resultInfo)));
            // The comparison ignores case, so upper- or lower-case hex digests both match. A
            // mismatch falls through to return null instead of a partial result.
            if (resultInfo.getSign().equalsIgnoreCase(responseSign)) {
                return resultInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 应答参数键值对
     */
    private Map<String, String> getOutputMap(ResultInfo resultInfo) {
        // The case-insensitive TreeMap fixes the key order for signing. For example, orderNum
        // sorts before thirdPartyPayInfo because "o" comes before "t".
        Map<String, String> outputMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        outputMap.put(PaymentConstant.AddOrderConstant.RespParam.ORDER_NUM, resultInfo.getOrderNum());
        outputMap.put(PaymentConstant.AddOrderConstant.RespParam.THIRD_PARTY_PAY_INFO, resultInfo.getThirdPartyPayInfo());
        return outputMap;
    }
}
