/*
 * Decodes an image carried as an int array, one byte per element, into a Bitmap.
 */
package elearning.qsxt.utils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoUtil {

    public static Bitmap getMyPhoto(Context context, int[] photoStr) {
        Bitmap photo = null;
        try {
            byte[] temp = new byte[photoStr.length];
            for (int i = 0; i < photoStr.length; i++) {
                // Each int is narrowed to its low 8 bits, so 255 and -1 both become the byte 0xFF.
                temp[i] = (byte) photoStr[i];
            }
            photo = BitmapFactory.decodeByteArray(temp, 0, temp.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photo;
    }

}
