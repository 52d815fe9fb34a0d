/*
 * Book details screen that first checks certification status and closes with a toast when the
 * check fails. Fragment arguments come from an "args" bundle extra or, failing that, from an
 * encrypted "data" string that is decrypted, parsed as JSON and turned into a bundle holding a
 * SearchResultInfo. When arguments exist a BookDetailsFragment is placed in the container view;
 * otherwise the layout stays empty. Back presses go to the fragment whenever one was created.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceUtil;
import com.gartetor.certification.CertificationManager;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.StringUtil;

import org.json.JSONObject;

public class BookDetailsActivity extends DefaultFragmentActivity {

    private BookDetailsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!CertificationManager.getStatus(this, 1)) {
            Toast.makeText(this, getString(ResourceUtil.getStringId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
            finish();
            // Returning right after finish keeps the layout and fragment from being set up.
            return;
        }
        setContentView(ResourceUtil.getLayoutId(this, "activity_book_details"));
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("args");
        if (bundle == null) {
            String data = intent.getStringExtra("data");
            if (!StringUtil.isEmpty(data)) {
                // The "args" extra takes priority; "data" is read only when it is missing.
                bundle = parseData(data);
            }
        }
        if (bundle != null) {
            fragment = BookDetailsFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getId(this, "container"), fragment).commit();
        }
    }

    private Bundle parseData(String data) {
        Bundle bundle = null;
        if (!StringUtil.isEmpty(data)) {
            try {
                // Keys missing from the JSON become empty strings through optString; a failure
                // while decrypting or parsing leaves the bundle null, so no fragment is added.
                data = CertificationManager.decryptDes(data);
                JSONObject object = new JSONObject(data);
                SearchResultInfo result = new SearchResultInfo();
                result.setTitle(object.optString("title"));
                result.setAuthor(object.optString("author"));
                result.setIsbn(object.optString("isbn"));
                result.setCoverUrl(object.optString("cover"));
                result.setSsnum(object.optString("ssnum"));
                result.setDxid(object.optString("dxid"));
                String d = object.optString("d");
                bundle = new Bundle();
                // Type 0 and the "d" value are passed through to BookDetailsFragment together with
                // the parsed result.
                bundle.putInt("type", 0);
                bundle.putParcelable("resultInfo", result);
                bundle.putString("d", d);
            } catch (Exception e) {
                return bundle;
            }
        }
        return bundle;
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // Back is handed to the fragment's onFinish, and super is not called, so closing the
            // screen is left to the fragment.
            fragment.onFinish();
        } else {
            super.onBackPressed();
        }
    }
}
