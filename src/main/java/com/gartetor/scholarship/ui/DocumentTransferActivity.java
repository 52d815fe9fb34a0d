/*
 * Hosts the document transfer form. When the certification check passes, it copies five string
 * extras from the launching intent into a bundle and places a DocumentTransferFragment built from
 * that bundle into the container view. On finish it hides the soft keyboard if some view still has
 * focus.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceUtil;
import com.gartetor.certification.CertificationManager;

public class DocumentTransferActivity extends DefaultFragmentActivity {

    private DocumentTransferFragment mFragment;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the check fails, a toast is shown and the activity finishes without setting a layout,
        // so imm stays null and finish() skips the keyboard step.
        if (!CertificationManager.getStatus(this, 1)) {
            Toast.makeText(this, getString(ResourceUtil.getStringId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(ResourceUtil.getLayoutId(this, "activity_document_transfer"));
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            Intent intent = getIntent();
            Bundle args = new Bundle();
            String pageNum = intent.getStringExtra("pageNum");
            String transferUrl = intent.getStringExtra("transferUrl");
            String detailUrl = intent.getStringExtra("detailUrl");
            String ssId = intent.getStringExtra("ssId");
            String d = intent.getStringExtra("d");

            args.putString("pageNum", pageNum);
            args.putString("transferUrl", transferUrl);
            args.putString("detailUrl", detailUrl);
            args.putString("ssId", ssId);
            args.putString("d", d);
            // The extras pass through under the same keys the fragment reads in loadData; a
            // missing extra becomes a null entry in the bundle.
            mFragment = DocumentTransferFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getId(this, "container"), mFragment).commit();
        }
    }

    @Override
    public void finish() {
        // getCurrentFocus() is checked as well, because with no focused view there is no window
        // token to hide the keyboard from.
        if(imm != null && getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }
}
