/*
 * Shows a floating dialog with a remote promotional image, a buy button and a close icon. The
 * constructor inflates the layout, wires both views to dismiss the dialog and sizes the window to
 * its content; show loads the image with Glide and then displays the dialog. The buy button
 * dismisses first and then calls the listener set through setOnClickListener.
 */
package elearning.qsxt.utils.callback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.obrario.libcommon.R;
import app.config.AppConfig;

public class BuyNowDialog {
    private final Context context;

    private Dialog dialog;

    private final ImageView image;
    private final ImageView closeIcon;
    private final View buyButton;

    /**
     * Optional and read at click time, so it may be set before or after show.
     */
    private View.OnClickListener clickListener;

    public BuyNowDialog(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.buy_now_dialog, null);
        image = view.findViewById(R.id.image);
        buyButton = view.findViewById(R.id.buy_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read when the click happens; it is assigned further down
                // this constructor, before the dialog can be shown and clicked.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.FloatingDialogTheme);
        dialog.setContentView(view);
        // Back press and taps outside both dismiss the dialog without calling the click listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        fitWindowToContent();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    private void showDialog(boolean isBought) {
        // The URL is the url.web environment property plus a fixed path; isBought chooses between
        // the bought image and the buy-now image.
        loadImage(isBought ? AppConfig.getEnvProperties().get("url.web") + "/act/zhukao/bought.2x.jpg" : AppConfig.getEnvProperties().get("url.web") + "/act/zhukao/buynow.2x.jpg");
        dialog.show();
    }

    private void fitWindowToContent() {
        Window dialogWin = dialog.getWindow();
        // If the dialog has no window, its size is left as the theme sets it.
        WindowManager.LayoutParams lp = dialogWin != null ? dialogWin.getAttributes() : null;
        if (lp != null) {
            // Wrap-content width and height make the dialog take the size of its layout.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWin.setAttributes(lp);
        }
    }

    public void show() {
        // Always shows the not-yet-bought variant.
        showDialog(false);
    }

    private void loadImage(String url) {
        // asBitmap delivers a Bitmap that setResource can wrap; the load runs asynchronously, so
        // the dialog can appear before the image does.
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(image) {
            @Override
            protected void setResource(Bitmap resource) {
                // The superclass call sets the plain bitmap first; the next lines replace it with
                // a copy whose corners are rounded by dp_value_10, read in pixels.
                super.setResource(resource);
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                roundedDrawable.setCornerRadius(context.getResources().getDimension(com.obrario.libcommon.R.dimen.dp_value_10));
                image.setImageDrawable(roundedDrawable);
            }
        });
    }
}
