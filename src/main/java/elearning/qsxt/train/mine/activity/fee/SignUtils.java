/*
 * Static helper that signs order text. The key is rebuilt from its text form on every call, and
 * nothing is cached between calls.
 */
package elearning.qsxt.train.mine.activity.fee;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名：用 Base64 编码的 PKCS#8 RSA 私钥做 SHA1withRSA 签名，结果为 Base64 文本；失败时返回 null
 */
public class SignUtils {
    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            // Signing the UTF-8 bytes means the verifying side must hash the same UTF-8 encoding
            // of the content, or the signature will not match.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, so it can be placed into a parameter string
            // without embedded newlines.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
