package elearning.qsxt.mine.photocollect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.framwork.activity.BasicActivity;

/**
 * 照片采集须知: what the ID photo must look like, shown before the first collection. The collect
 * button leads on to PhotoCollectionActivity; both it and the back button leave this page.
 */
public class InstructionActivity extends BasicActivity {

    NestedScrollView scrollViewText;

    SubsamplingScaleImageView photoCollectBg;

    ImageView backButton;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo_collect_instruction;
    }

    /**
     * Full-screen page with its own back button instead of the title bar.
     */
    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoCollectBg.setImage(ImageSource.resource(R.drawable.photo_collect_instruction_bg));
    }

    void back(View view) {
        if (view.getId() == R.id.go_to_collect) {
            startActivity(new Intent(this, PhotoCollectionActivity.class));
        }
        finish();
    }
}
