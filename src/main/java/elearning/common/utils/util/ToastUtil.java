package elearning.common.utils.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast sToast;

    public static void toast(Context context, int id) {
        doToastGravityCenter(context,context.getResources().getString(id));
    }

    public static void toast(Context context, String msg) {
        doToastGravityCenter(context,msg);
    }

    public static void doToastGravityCenter(Context context, String toastStr){
        // 复用同一个Toast，只更新文字
        if(sToast == null){
            // This is built once with the application context, which the static field then
            // keeps for every later message.
            sToast = Toast.makeText(context.getApplicationContext(),toastStr,Toast.LENGTH_SHORT);
        }else {
            sToast.setText(toastStr);
        }

        sToast.show();
    }

}
