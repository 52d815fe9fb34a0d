/*
 * Adapts the shared person screen to the training app. It supplies its own layout and binds the
 * inherited gender, phone, email and password views plus an extra address view. After the parent's
 * data setup, address and email are filled from the logged-in user. When the parent hands over
 * student info, the fields are reset and the address is filled again from the current user.
 */
package elearning.qsxt.train.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.PreStudentInfo;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.more.PersonActivity;

/**
 * 个人信息
 *
 */
public class MeActivity extends PersonActivity {

    private TextView mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mGender = ((TextView) findViewById(R.id.gender));
        mPhone = ((TextView) findViewById(R.id.phone));

        mAddress = ((TextView) findViewById(R.id.address));
        mEmail = ((TextView) findViewById(R.id.email));

        mPassword = ((TextView) findViewById(R.id.password));
    }

    @Override
    protected void initData() {
        // The parent runs first, so the address and email written below come after anything the
        // parent sets.
        super.initData();
        User user = App.getUser();
        // With no logged-in user, both fields keep their layout text.
        if (user != null) {
            mAddress.setText(user.getStudentAddress());
            mEmail.setText(user.getStudentEmail());
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_person_px;
    }

    @Override
    protected void initStudentInfo(PreStudentInfo curStudentInfo) {
        // This path reads App.getUser() without a null check, so it relies on a user being logged
        // in when student info arrives.
        resetPersonInfo();
        mAddress.setText(App.getUser().getStudentAddress());
    }
}
