/*
 * Keeps one process-wide authorizer built around the application Context. It passes a key to the
 * SSAPI library to ask for read or delivery rights, and it remembers the last type that was
 * granted.
 */
package elearning.qsxt.course.degree.model;

import android.content.Context;

import com.zenlevex.lib.sdk.SSAPI;

public class AuthorizeController {

    private static AuthorizeController INSTANCE;
    private Context context;
    public enum AuthorizeType{
        unable,
        read,
        delivery
    }
    private AuthorizeType authorizeState = AuthorizeType.unable;
    private AuthorizeController(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily on the first call, and later calls ignore their context
     * argument.
     */
    public static AuthorizeController getInstance(Context context){
        if (INSTANCE == null) {
            INSTANCE = new AuthorizeController(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * @return 是否授权成功
     */
    public boolean authorize(AuthorizeType authorizeType,String CXKey){
        // Read asks SSAPI with mode 0 and delivery asks with mode 1. The stored state changes only
        // on success, so a failed call keeps the earlier grant, and unable returns false without
        // calling SSAPI.
        boolean state = false;
        switch (authorizeType) {
            case read:
                state = SSAPI.ssAuthorizeAppWithCXKey(context, CXKey, 0);
                if (state) {
                    authorizeState = AuthorizeType.read;
                }
                break;
            case delivery:
                state = SSAPI.ssAuthorizeAppWithCXKey(context, CXKey, 1);
                if (state) {
                    authorizeState = AuthorizeType.delivery;
                }
                break;
            default:
                break;
        }
        return state;
    }

    public AuthorizeType getAuthorizeState() {
        return authorizeState;
    }


}
