/*
 * Shows a message carried by the launching intent and lets the user retry or drop pending study
 * record uploads through the shared StudyRecordUploader instance, then closes.
 */
package elearning.qsxt.course.degree.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libbase.instance.InstanceCache;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.login.StudyRecordUploader;

public class DialogActivity extends AppCompatActivity {

  @BindView(R.id.alert_content)
  TextView content;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_study_record_dialog);
    // Binding must follow setContentView so the content view exists before it is used on the next
    // line.
    ButterKnife.bind(this);
    content.setText(getIntent().getStringExtra(""));
  }

  @OnClick
  protected void click(View view) {
    switch (view.getId()) {
      case R.id.alert_ok:
        InstanceCache.getInstance(StudyRecordUploader.class).resendRecord();
        break;
      case R.id.alert_cancel:
        InstanceCache.getInstance(StudyRecordUploader.class).reset();
        break;

    }
    // Runs for any clicked id, so the screen closes even when neither case matches.
    finish();
  }

  /**
   * An empty body ignores the back key.
   */
  @Override
  public void onBackPressed() {
  }

}
