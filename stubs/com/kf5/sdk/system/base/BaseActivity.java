// Stand-in for the KF5 customer-service SDK: base screen that shows getLayoutID(), calls initWidgets() and binds the presenter from onCreateLoader().
package com.kf5.sdk.system.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Each picked image becomes a path: file addresses are used as they are, others are copied into
 * the cache directory, unreadable ones are dropped, and only the first picks up to the count last
 * passed to getPictureFromGallery are kept.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V> extends FragmentActivity implements LoaderManager.LoaderCallbacks<P> {

    /** The request code of getPictureFromGallery; its result carries the picked files' paths under "select_result". */
    private static final int REQUEST_PICTURES = 2;
    private static final int PRESENTER_LOADER = 101;

    protected Activity mActivity;
    protected P presenter;
    protected boolean showDialog;
    private int pictureLimit;

    protected abstract int getLayoutID();

    protected void initWidgets() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutID());
        LoaderManager.getInstance(this).initLoader(PRESENTER_LOADER, null, this);
        initWidgets();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<P> loader, P data) {
        presenter = data;
        presenter.attachView((V) this);
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(int resultCode, String message) {
        showDialog = false;
    }

    /** Opens the system picker for up to maxCount images. */
    protected void getPictureFromGallery(int maxCount) {
        pictureLimit = maxCount;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        startActivityForResult(intent, REQUEST_PICTURES);
    }

    /** Puts the picked images, copied to files, under "select_result" for the subclass that reads them after this. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURES && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> picked = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                picked.add(data.getData());
            }
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : picked) {
                String path = toFile(uri);
                if (path != null && paths.size() < pictureLimit) {
                    paths.add(path);
                }
            }
            data.putStringArrayListExtra("select_result", paths);
        }
    }

    private String toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "kf5_picked_" + System.nanoTime());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
