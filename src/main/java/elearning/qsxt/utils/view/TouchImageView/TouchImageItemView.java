/*
 * Inflates a layout holding a zoomable image, binds its fields and shows the image at the given
 * url straight away. A url starting with "http" is downloaded to a file through Glide and shown
 * from that file's path, with zoom reset to 1 afterwards. Any other string is handed to the view
 * directly as a URI. An exception thrown while starting either path shows a toast instead.
 */
package elearning.qsxt.utils.view.TouchImageView;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrario.libcommon.album.widget.TouchImageView;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import java.io.File;

public class TouchImageItemView extends LinearLayout {
    @BindView (R.id.target_img)
    TouchImageView targetImg;
    String url;

    public TouchImageItemView (Context context,String url) {
        super (context);
        this.url = url;

        LayoutInflater.from (context).inflate (R.layout.touch_image_item,this);
        // Must run after inflation and before loadImage, because targetImg stays null until bound.
        ButterKnife.bind (this);

        loadImage ();
    }

    private void loadImage() {
        try {
            if (!isLocal ()) {
                Glide.with (getContext ()).load (url).downloadOnly (new SimpleTarget<File> () {
                    @Override
                    public void onResourceReady(File resource,GlideAnimation<? super File> transition) {
                        targetImg.setImageURI (Uri.parse (resource.getAbsolutePath ()));
                        targetImg.post (new Runnable () {
                            @Override
                            public void run() {
                                // Posted to the view's queue so the reset runs after the new image
                                // has been set.
                                targetImg.setZoom (1f);
                            }
                        });
                    }
                });
            } else {
                targetImg.setImageURI (Uri.parse (url));
            }
        } catch (Exception e) {
            // Only exceptions thrown while starting the load reach here, not a download that fails
            // later.
            ToastUtil.toast (getContext (),getContext ().getString (R.string.load_img_failed));
        }
    }

    public boolean isLocal () {
        return !url.startsWith ("http");
    }
}
