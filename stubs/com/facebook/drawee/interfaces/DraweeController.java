// Stand-in for Fresco: what a SimpleDraweeView shows.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();
}
