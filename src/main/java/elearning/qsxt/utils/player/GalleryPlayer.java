/*
 * Shows each entry of playerData.resources as one page of a gallery. When the gallery asks for a
 * page, its content is resolved against the base directory, opened through CacheManager and
 * decoded to a bitmap, and a label shows the page number. Nothing is bound when the base onCreate
 * reported an error.
 */
package elearning.qsxt.utils.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import elearning.common.utils.util.IoUtil;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.player.component.GalleryPlayerContent;

public class GalleryPlayer extends CustomPlayerFrame {
    @Override
    protected int getContentViewResId() {
        return 2131493438;
    }

    private GalleryPlayerContent gallery;
    private TextView pageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the error path playerData may be null and the error dialog is already showing, so no
        // adapter is set.
        if(hasError) return;

        gallery = (GalleryPlayerContent) findViewById(2131297111);
        pageText = (TextView) findViewById(2131297112);

        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are reused. Every call decodes the image for its position
                // and updates the page label.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(GalleryPlayer.this);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT));
                Bitmap bitmap = null;
                InputStream in = null;
                // An open or decode failure is only logged; bitmap stays null and the page shows
                // an empty image.
                try {
                    in = CacheManager.openRemoteStream(resolveUrl(playerData.resources[position].content));
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtil.close(in);
                }
                imageView.setImageBitmap(bitmap);

                // Numbers are one-based: position 0 of five resources passes 1 and 5 to the format
                // string.
                pageText.setText(getString(2131755860, position + 1,
                        playerData.resources.length));

                return imageView;
            }

            @Override
            public long getItemId(int position) {
                // Items are addressed by position only, so id and item are returned as constants.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // A resource with no sub-resource array gives an empty gallery instead of failing
                // in getView.
                if(playerData.resources == null) return 0;
                return playerData.resources.length;
            }
        };
        gallery.setAdapter(adapter);
    }
}
