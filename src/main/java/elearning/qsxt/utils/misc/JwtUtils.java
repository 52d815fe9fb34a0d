/*
 * Extracts the middle, payload segment of a dot-separated JWT and decodes it from URL-safe Base64
 * into a UTF-8 string, without checking the signature.
 */
package elearning.qsxt.utils.misc;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class JwtUtils {
    /**
     * 获取jwt token荷载里面的信息
     */
    public static String decodeJwtPayload(String jwtToken)  {
        if (jwtToken == null) {
            return null;
        }
        String[] split = null;
        try {
            split = jwtToken.split("\\.");
            // Null input and tokens with fewer than three segments yield null.
            return split != null && split.length > 2 ? base64UrlDecode(split[1]) : null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String base64UrlDecode(String input) throws UnsupportedEncodingException {
        byte[] decoded = Base64.decode(input, Base64.URL_SAFE);
        return new String(decoded, "UTF-8");
    }

}
