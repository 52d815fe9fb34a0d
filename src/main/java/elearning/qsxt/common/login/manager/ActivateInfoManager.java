/*
 * Sends an activation code for a product and checks the signed reply. checkActivateInfo builds a
 * JSON body from OrderUtil's order values plus the bundle's content, productId, feeTypeId and
 * activateCode. It adds a signature computed over the same eleven values, posts the body, and
 * passes an OK reply to parse. parse fills an ActivateRet and marks the signature valid only when
 * the reply's sign matches one recomputed from the returned activateResult.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.login.model.ActivateRet;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.payments.util.OrderUtil;
import elearning.qsxt.utils.connection.AbstractManager;
import com.obrario.libcommon.utils.LogUtil;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ActivateInfoManager extends AbstractManager<ActivateRet> {

    private static final String TAG = "ActivateInfoManager";

    public ActivateInfoManager(Context context) {
        super(context);
    }

    /**
     * Returns null when the response state is not OK. Otherwise it returns the ActivateRet built
     * by parse, whose hr field says whether activation went through.
     */
    public ActivateRet checkActivateInfo(Bundle bundle){
        ActivateRet activateRet = null;

        String jsonStr = generateJsonString(bundle);
        ResponseInfo rInfo = CSInteraction.getInstance().post(HttpUrl.getActivateStudentUrl(), new ReqParams(ReqParams.ParamType.JSON,jsonStr));
        if(rInfo.responseState == ResponseInfo.State.OK){
            activateRet = parse(rInfo.responseString);
        }

        return activateRet;
    }

    /**
     * Any exception while building the body is swallowed, and null is returned in place of the
     * JSON string.
     */
    private String generateJsonString(Bundle bundle){

        String result = null;
        try{
            JSONObject jObj=new JSONObject();

            jObj.put("schoolId", OrderUtil.getSchoolId());
            jObj.put("studentId", OrderUtil.getStudentId());
            jObj.put("creatorId", OrderUtil.getCreatorId());
            jObj.put("creatorType", OrderUtil.getCreatorType());
            jObj.put("clientType", OrderUtil.getClientType());
            jObj.put("publishedTime", OrderUtil.getPublishedTime());
            jObj.put("expiredTime", OrderUtil.getExpiredTime());

            jObj.put("content",bundle.getString("content"));
            // A productId or feeTypeId missing from the Bundle is read as 0, both here and in
            // getInputMap.
            jObj.put("productId",bundle.getInt("productId"));
            jObj.put("feeTypeId",bundle.getInt("feeTypeId"));
            jObj.put("activateCode",bundle.getString("activateCode"));

            // The sign covers exactly the values put into the JSON above, so a field added to the
            // body must also be added to getInputMap, or the server's check will not match.
            jObj.put("sign", OrderUtil.getMD5SignByOneString(OrderUtil.getGroupStringByOneMap(getInputMap(bundle))));

            result =jObj.toString();
        }
        catch(Exception e){

        }

        return result;
    }

    /**
     * The case-insensitive TreeMap keeps keys in alphabetical order whatever the insertion order:
     * activateCode, clientType, content, creatorId, creatorType, expiredTime, feeTypeId,
     * productId, publishedTime, schoolId, studentId. The signing helpers therefore get the same
     * order on every call. Numeric values are turned into strings with + "" because the map holds
     * strings.
     */
    private static Map<String, String> getInputMap(Bundle bundle) {
        Map<String, String> keyValues = new TreeMap<String, String>(
                String.CASE_INSENSITIVE_ORDER);

        keyValues.put("schoolId",OrderUtil.getSchoolId());
        keyValues.put("studentId",OrderUtil.getStudentId());
        keyValues.put("creatorId",OrderUtil.getCreatorId());
        keyValues.put("creatorType",OrderUtil.getCreatorType() + "");
        keyValues.put("clientType",OrderUtil.getClientType() + "");
        keyValues.put("publishedTime",OrderUtil.getPublishedTime());
        keyValues.put("expiredTime",OrderUtil.getExpiredTime());

        keyValues.put("content",bundle.getString("content"));
        keyValues.put("productId",bundle.getInt("productId") + "");
        keyValues.put("feeTypeId",bundle.getInt("feeTypeId") + "");
        keyValues.put("activateCode",bundle.getString("activateCode"));

        return keyValues;
    }

    @Override
    protected ActivateRet parse(String responseString) {
        ActivateRet result = new ActivateRet();
        try {
            JSONObject jobject = new JSONObject(responseString);

            result.setHr(ParserJSONUtil.getLong("hr",jobject));
            result.setMessage(ParserJSONUtil.getString("message",jobject));

            // The data object is read only when hr is 0. Any other hr leaves activeResult and
            // signResult as they were.
            if(result.getHr() == 0){

                JSONObject data = jobject.getJSONObject("data");
                String sign = ParserJSONUtil.getString("sign", data);
                // activeResult must be set before the sign check, because getOutputMap reads it
                // back from result to rebuild the signed string.
                result.setActiveResult(ParserJSONUtil.getBoolean("activateResult",data));

                // The comparison ignores case, so a server sign that differs from the local one
                // only in letter case still counts as valid.
                if (sign.equalsIgnoreCase(OrderUtil.getMD5SignByOneString(OrderUtil.getGroupStringByOneMap(getOutputMap(result))))) {
                    result.setSignResult(true);
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing data object, ends here. hr is overwritten with 3 so
            // callers see a non-zero code, and the returned result is never null.
            LogUtil.e(TAG, "parse", e);
            result.setHr(3L);
        }
        return result;
    }

    /**
     * Only activateResult is part of the reply's signature. Its boolean is turned into a string by
     * OrderUtil.getBooleanString before signing.
     */
    private Map<String, String> getOutputMap(ActivateRet resultInfo) {
        Map<String, String> keyValues = new TreeMap<String, String>(
                String.CASE_INSENSITIVE_ORDER);
        keyValues.put("activateResult",OrderUtil.getBooleanString(resultInfo.isActiveResult()) );
        return keyValues;
    }

}
