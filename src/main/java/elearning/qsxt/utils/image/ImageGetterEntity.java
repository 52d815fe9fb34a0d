/*
 * Builds image jobs for ImageGetter: each constructor stores the URL and a Handler whose
 * dispatchMessage takes the Bitmap from msg.obj and puts it into one or two ImageViews. The
 * constructors differ in what a null bitmap does (show a fallback resource, clear the view or
 * leave it alone) and in post-processing (circle crop or rounded corners through ImageUtil). A
 * Handler built with no arguments binds to the Looper of the constructing thread, so creating the
 * entity on the UI thread makes these view updates run there.
 */
package elearning.qsxt.utils.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Px;
import android.widget.ImageView;

public class ImageGetterEntity {
    public String imgUrl;
    public Handler callBackHandler;

    /**
     * 根据URL自动加载图片
     *
     * @param url
     * @param imageView
     */
    public ImageGetterEntity(String url, final ImageView imageView) {
        this(url,imageView,0);
    }

    public ImageGetterEntity(String url, final ImageView imageView, final int drawableID) {

        this.imgUrl = url;
        // With a non-zero drawableID, a null bitmap shows that resource; with 0, as the
        // two-argument constructor passes, the view is set to the null bitmap and so is emptied.
        this.callBackHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // The view update below runs for every message this handler dispatches, whatever
                // its what code.
                super.dispatchMessage(msg);
                Bitmap bitmap = msg.obj == null ? null : (Bitmap) msg.obj;
                if (bitmap == null && drawableID != 0) {
                    imageView.setImageBitmap(null);
                    imageView.setImageResource(drawableID);
                } else {
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    /**
     * 根据URL自动加载图片
     *
     * @param url
     * @param imageView
     * @param drawableID 图片不存在时显示
     * @param isCircle 是否为圆形
     */
    public ImageGetterEntity(String url, final ImageView imageView, final int drawableID, final boolean isCircle) {

        this.imgUrl = url;
        this.callBackHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                Bitmap bitmap = msg.obj == null ? null : (Bitmap) msg.obj;
                if (bitmap == null && drawableID != 0) {
                    imageView.setImageBitmap(null);
                    imageView.setImageResource(drawableID);
                } else {
                    // The circle diameter is the smaller side of the view as laid out when the
                    // message arrives.
                    if (isCircle)
                        bitmap = ImageUtil.createCircleImage(bitmap, Math.min(imageView.getHeight(), imageView.getWidth()));
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    /**
     * 根据URL自动加载图片
     *
     * @param url
     * @param imageView1 第一个要显示的ImageView
     * @param imageView2 第二个要显示的ImageView
     * @param drawableID 图片不存在时显示
     * @param isCircle 是否为圆形
     */
    public ImageGetterEntity(String url, final ImageView imageView1, final ImageView imageView2, final int drawableID, final boolean isCircle) {

        this.imgUrl = url;
        this.callBackHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                Bitmap bitmap = msg.obj == null ? null : (Bitmap) msg.obj;
                // Both views get the same result; the circle size is taken from the first view
                // only.
                if (bitmap == null && drawableID != 0) {
                    imageView1.setImageBitmap(null);
                    imageView1.setImageResource(drawableID);
                    imageView2.setImageBitmap(null);
                    imageView2.setImageResource(drawableID);
                } else {
                    if (isCircle)
                        bitmap = ImageUtil.createCircleImage(bitmap, Math.min(imageView1.getHeight(), imageView1.getWidth()));
                    imageView1.setImageDrawable(null);
                    imageView1.setImageBitmap(bitmap);
                    imageView2.setImageDrawable(null);
                    imageView2.setImageBitmap(bitmap);
                }
            }
        };
    }

    /**
     * 加载图片并将图片处理成圆角图片
     * @param url 图片地址
     * @param imageView 图片显示控件
     * @param corner 圆角半径
     */
    public ImageGetterEntity(String url, final ImageView imageView, final float corner) {

        this.imgUrl = url;
        this.callBackHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                Bitmap bitmap = msg.obj == null ? null : (Bitmap) msg.obj;
                // There is no fallback resource here: a null bitmap just clears the view, and a
                // corner of 0 or less shows the bitmap without rounding.
                if (bitmap == null){
                    imageView.setImageBitmap(null);
                }else {
                    if(corner > 0)
                        bitmap = ImageUtil.createRoundedCornerBitmap(bitmap, corner);
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    /**
     * 根据URL自动加载图片
     *
     * @param url
     * @param imageView
     * @param size 目标图片大小
     * @param drawableID 图片不存在时显示
     * @param isCircle 是否为圆形
     */
    public ImageGetterEntity(String url, final ImageView imageView, final @Px int size, final int drawableID, final boolean isCircle){

        this.imgUrl = url;
        this.callBackHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                Bitmap bitmap = msg.obj == null ? null : (Bitmap) msg.obj;
                // Unlike the other handlers, a null bitmap with drawableID 0 leaves the view
                // untouched, and the circle diameter is the given pixel size rather than the
                // view's size.
                if (bitmap != null) {
                    if (isCircle)
                        bitmap = ImageUtil.createCircleImage(bitmap, size);
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(bitmap);
                } else if (drawableID != 0) {
                    imageView.setImageResource(drawableID);
                }
            }
        };
    }

}
