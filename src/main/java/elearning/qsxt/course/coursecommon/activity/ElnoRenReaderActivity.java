/*
 * Opens a document in the inherited phone reader screen and shows a caller-supplied material name
 * as its title. The static launcher packs the URI as VIEW data plus the name as an extra; onCreate
 * then initialises the SDK with the app's files directory, binds views and copies that extra into
 * the title view.
 */
package elearning.qsxt.course.coursecommon.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnoren.widget.ReaderEx4Phone;
import com.zenlevex.lib.sdk.SSAPI;

import edu.zalteno.qsxt.R;

public class ElnoRenReaderActivity extends ReaderEx4Phone {

    @BindView(R.id.book_name)
    TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SSAPI.init(this, getFilesDir().getAbsolutePath(), null);
        ButterKnife.bind(this);
        setTitleFromIntent();
    }

    private void setTitleFromIntent() {
        String materialName = getIntent().getStringExtra("materialName");
        // A missing extra leaves the title view's existing text unchanged.
        if (materialName != null) {
            titleName.setText(materialName);
        }
    }

    public static void startReaderActivity(Uri uri, Context context, String materialName) {
        Intent intent = new Intent(context, ElnoRenReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("materialName", materialName);
        context.startActivity(intent);
    }
}
