/*
 * Activity on the shared base that returns a zero layout id and a null title, registers no logic
 * and adds nothing to creation.
 */
package elearning.qsxt.train.courselist.video;

import android.os.Bundle;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;

public class VideoListActivity extends BasicActivity {

    @Override
    protected int getContentViewResId() {
        return 0;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
