/*
 * Shows a static screen whose title is the fixed text below and whose content comes from a single
 * layout; onCreate only adds a white status bar on top of the BasicActivity setup.
 */
package elearning.qsxt.discover.studyreport;

import android.graphics.Color;
import android.os.Bundle;

import elearning.qsxt.common.framwork.activity.BasicActivity;

public class StudyReportRegularActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
    }

    @Override
    protected String getTitleBarTitle() {
        return "规则说明";
    }

    @Override
    protected int getContentViewResId() {
        return 2131492992;
    }
}
