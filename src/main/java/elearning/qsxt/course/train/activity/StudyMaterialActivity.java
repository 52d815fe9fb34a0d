/*
 * Screen that hosts a MaterialFrag in a container of its content layout, with the title taken from
 * a string resource.
 */
package elearning.qsxt.course.train.activity;

import android.os.Bundle;

import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.train.frag.MaterialFrag;

public class StudyMaterialActivity extends BasicActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding the fragment only on a fresh start avoids a second copy after recreation, when
        // the fragment manager restores the first one itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(2131297092, new MaterialFrag()).commit();
        }
    }

    @Override protected String getTitleBarTitle() {return getString(2131756881);}
    @Override protected int getContentViewResId() {return 2131492945;}
}
