/*
 * Shows a course purchase popup whose picture is downloaded and drawn with rounded corners. The
 * constructor inflates the layout, wires the picture area and the close button, and builds a
 * cancelable dialog sized to its content. showBuyNowDialog starts the image load and shows the
 * dialog at once, so the picture appears when the download finishes. A listener set with
 * setOnClickListener runs after the dialog is dismissed when the picture area is tapped.
 */
package elearning.qsxt.utils.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import edu.zalteno.qsxt.R;

public class CoursePayDialog {

    private Dialog dialog;
    private Context context;
    private ImageView buyBgImage, closeButton;
    private View clickContainer;
    private View.OnClickListener clickListener;

    public CoursePayDialog(Context mContext) {
        this.context = mContext;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_view_course_pay, null);
        buyBgImage = layout.findViewById(R.id.buy_bg_iv);
        clickContainer = layout.findViewById(R.id.clickContainer);
        clickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener does not need to close the
                // popup itself.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        closeButton = layout.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses; the click listener is not called.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        adjustWindow();
    }


    protected void adjustWindow() {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Both sizes wrap content, so the dialog takes the size of the image layout.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    private void showDialog(boolean hasBought) {
        // Picks one of two fixed images by purchase state; showBuyNowDialog reaches only the false
        // case.
        String url = hasBought ?
                "https://s3.cn-north-1.amazonaws.com.cn/example-bucket/act/zhukao/bought.2x.jpg"
                : "https://s3.cn-north-1.amazonaws.com.cn/example-bucket/act/zhukao/buynow.2x.jpg";
        loadImage(url);
        dialog.show();
    }

    public void showBuyNowDialog() {
        showDialog(false);
    }

    private void loadImage(String url) {
        // Loaded as a bitmap because the rounded drawable is built from a Bitmap.
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(buyBgImage) {
            @Override
            protected void setResource(Bitmap resource) {
                // The superclass sets the plain bitmap first, and the rounded drawable then
                // replaces it.
                super.setResource(resource);
                RoundedBitmapDrawable radiusDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // The radius is the 10 dp dimension converted to pixels for the current density,
                // e.g. 30 px at density 3.
                float radius = context.getResources().getDimension(R.dimen.dp_value_10);
                radiusDrawable.setCornerRadius(radius);
                buyBgImage.setImageDrawable(radiusDrawable);
            }
        });
    }
}
