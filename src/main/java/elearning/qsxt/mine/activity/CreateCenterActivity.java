/*
 * Lists the user's created resources from ResourceManager and drives their uploads from the rows.
 * loadResources fills the list that the adapter shows and registers this activity as listener for
 * each resource; the upload callbacks then update the matching local row by its upload key, and a
 * finished upload reloads the whole list. Tapping a local row starts or stops its upload, tapping
 * a server video opens the player, and the row menu renames or deletes through one shared
 * callback. Picked or passed-in files are stored as local resources before the list is read again.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bll.ServiceManager;
import com.obrario.libcommon.dialog.DialogListener;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.bean.response.resource.Resource;
import elearning.qsxt.common.dialog.ActionSheet;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.upload.UploadKey;
import elearning.qsxt.discover.activity.StudyManifestCreateEditeActivity;
import elearning.qsxt.mine.download.ResourceManager;
import elearning.qsxt.mine.view.EditTextDialog;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 创作中心: the user's own resources, those on the phone (waiting for or in upload) first, then
 * those on the server. The add button offers a video from the album, a file from the phone and a
 * new study manifest; a file shared to the app (LaunchingActivity passes its uri as data) is added
 * when the page opens.
 */
public class CreateCenterActivity extends BasicActivity implements ResourceManager.ResourceListener {

    /**
     * Request codes told apart in onActivityResult; both lead to the same addFile path.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_FILE = 2;

    /**
     * Must be assigned by the time super.onCreate returns, since onCreate uses it right after.
     */
    TwinklingRefreshLayout mRefreshLayout;

    RecyclerView mRecyclerView;

    /**
     * The same list object is handed to the adapter, so loadResources and onDeleted change the
     * adapter's data in place and must call notifyDataSetChanged afterwards.
     */
    private final List<Resource> resources = new ArrayList<>();
    private ResourceAdapter adapter;
    private ErrorMsgComponent errorView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_create_center;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.create_center_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorView = new ErrorMsgComponent(this, (RelativeLayout) findViewById(R.id.container));
        adapter = new ResourceAdapter(resources);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The row tap and the menu tap both index into resources, so the adapter positions must
        // match this list.
        adapter.setOnItemClickListener((a, view, position) -> openResource(resources.get(position)));
        adapter.setOnItemChildClickListener((a, view, position) -> showResourceActions(resources.get(position)));
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadResources();
            }
        });
        // The shared file is added only on first creation; a recreated activity with saved state
        // does not add it a second time.
        if (savedInstanceState == null) {
            addFile(getIntent().getData());
        }
        // The full-page loading state is hidden again in both the success and the error branch of
        // loadResources.
        errorView.showLoading();
        loadResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears ResourceManager's listeners, among them the ones loadResources registered for
        // this activity, so later upload events do not reach a destroyed screen.
        ServiceManager.getService(ResourceManager.class).clearListeners();
    }

    /**
     * Bound to add_btn: the sheet of ways to add a resource; CreateCenterClickListener handles its
     * choices.
     */
    void click(View view) {
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.dialog_create_center)
                .setGravity(Gravity.BOTTOM)
                .setWidth(getResources().getDisplayMetrics().widthPixels)
                .addOnClickListener(R.id.tv_album, R.id.tv_upload, R.id.tv_recommend)
                .setOnViewClickListener(new CreateCenterClickListener(this))
                .create()
                .show(getSupportFragmentManager(), getClass().getName());
    }

    void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Uploading off Wi-Fi uses mobile data: asked first; on yes the file is picked as on Wi-Fi.
     */
    void showCreateDialog() {
        CommonDialogs.showTextDialog(this, getString(R.string.tips_title), getString(R.string.create_center_not_wifi),
                getString(R.string.cancel), getString(R.string.ok), this::showUploadDialog);
    }

    void showUploadDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.create_center_upload)), REQUEST_FILE);
    }

    /**
     * A study manifest is the other thing a user creates: a list of content recommended to others.
     */
    void openStudyManifestCreate() {
        startActivity(new Intent(this, StudyManifestCreateEditeActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data changes nothing.
        if (resultCode == RESULT_OK && data != null && (requestCode == REQUEST_ALBUM || requestCode == REQUEST_FILE)) {
            addFile(data.getData());
            // Read again so that the newly stored local resource shows in the list.
            loadResources();
        }
    }

    /**
     * Stores the file as a local resource; it waits there until the user starts its upload.
     */
    private void addFile(Uri uri) {
        String path = pathOf(uri);
        // A null uri, an unresolvable content uri or an empty DATA value all end here, and nothing
        // is added.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ServiceManager.getService(ResourceManager.class).addLocalFile(FileUtil.getFileName(path), path);
    }

    /**
     * A content uri is resolved through the media store's DATA column, a file uri gives its path.
     */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already carries the path; only other schemes go through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // Some providers return no cursor or no DATA value; both give null, which addFile ignores.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released even when reading the row throws.
            cursor.close();
        }
    }

    private void loadResources() {
        ServiceManager.getService(ResourceManager.class).getAllResources()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mRefreshLayout.finishRefreshing();
                    errorView.hideLoading();
                    // The list is replaced as a whole rather than merged, so removed or renamed
                    // items on the server show correctly.
                    resources.clear();
                    resources.addAll(list);
                    // Each resource in the new list gets this activity as its upload listener,
                    // which is how onProgress, onError and onSuccess are reached.
                    for (Resource resource : resources) {
                        ServiceManager.getService(ResourceManager.class).addListener(resource, this);
                    }
                    adapter.notifyDataSetChanged();
                    if (resources.isEmpty()) {
                        errorView.onNoData(getString(R.string.create_center_empty));
                    } else {
                        // Clears an error or empty view left from an earlier load.
                        errorView.hideError();
                    }
                }, throwable -> {
                    mRefreshLayout.finishRefreshing();
                    errorView.hideLoading();
                    // With nothing on screen a failed load becomes a full-page error; with items
                    // already shown they stay and only a toast reports the failure. isNetworkError
                    // picks which message either way.
                    if (resources.isEmpty()) {
                        if (isNetworkError()) {
                            errorView.onNetError();
                        } else {
                            errorView.onApiError(getString(2131755257));
                        }
                    } else {
                        showToast(getString(isNetworkError() ? 2131756582 : 2131755257));
                    }
                });
    }

    /**
     * A local resource starts (or, while uploading, stops) its upload; an uploaded video plays.
     */
    private void openResource(Resource resource) {
        ResourceManager manager = ServiceManager.getService(ResourceManager.class);
        if (resource.isLocal()) {
            // A missing local status counts as 1. For example, null becomes 1, which is neither
            // 2/3 nor 6/7, so the upload starts and the row is marked 2.
            int status = resource.getLocalStatus() == null ? 1 : resource.getLocalStatus();
            // Tapping while the status is 2 or 3 calls cancelDownload and marks 4; tapping a row
            // at 4 or 5 starts it again, since only 6 and 7 are left untouched.
            if (status == 2 || status == 3) {
                manager.cancelDownload(resource);
                resource.setLocalStatus(4);
            } else if (status != 6 && status != 7) {
                manager.startDownload(resource);
                // Marked 2 at once, before any progress arrives; onProgress then moves it to 3.
                resource.setLocalStatus(2);
            }
            adapter.notifyDataSetChanged();
        } else if (resource.getType() == Resource.TYPE_VIDEO) {
            startActivity(ResourceVideoActivity.createIntent(this, resource));
        } else {
            ToastUtil.toast(this, R.string.create_center_not_video);
        }
    }

    private void showResourceActions(final Resource resource) {
        new ActionSheet(this).create()
                .addItem(getString(R.string.create_center_rename), getResources().getColor(R.color.color_FF333333), () -> renameResource(resource))
                .addItem(getString(R.string.create_center_delete), getResources().getColor(R.color.mine_warning_red), () -> deleteResource(resource))
                .show();
    }

    private void renameResource(final Resource resource) {
        final EditTextDialog dialog = new EditTextDialog(this, getString(R.string.create_center_rename), resource.getName(), 40);
        dialog.setListener(new DialogListener() {
            @Override
            public void positive() {
                // A name that is blank after trimming sends nothing to ResourceManager.
                String name = dialog.getText().trim();
                if (!TextUtils.isEmpty(name)) {
                    ServiceManager.getService(ResourceManager.class).renameResource(resource, name, callback);
                }
            }
        });
        dialog.show();
        dialog.setText(resource.getName());
    }

    private void deleteResource(Resource resource) {
        ServiceManager.getService(ResourceManager.class).deleteResource(resource, callback);
    }

    /**
     * One callback serves rename and delete for every row; onRenamed only redraws and does not
     * reload the list.
     */
    private final ResourceManager.ResourceOperationCallback callback = new ResourceManager.ResourceOperationCallback() {
        @Override
        public void onRenamed(Resource resource) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDeleted(Resource resource) {
            // A null resource is taken as a failed delete: the toast shows and the list is left as
            // it was.
            if (resource == null) {
                showToast(getString(R.string.create_center_delete_failed));
                return;
            }
            resources.remove(resource);
            adapter.notifyDataSetChanged();
            // Removing the last row switches to the empty view, as an empty load does.
            if (resources.isEmpty()) {
                errorView.onNoData(getString(R.string.create_center_empty));
            }
        }
    };

    @Override
    public void onProgress(UploadKey uploadKey, int percent) {
        // Wrapped in runOnUiThread because each callback touches the list and the adapter.
        runOnUiThread(() -> {
            // Progress for a key not in the list is dropped; the next load picks the resource up
            // again.
            Resource resource = findLocal(uploadKey);
            if (resource != null) {
                // Any progress sets status 3, the one value convert shows the progress bar for.
                resource.setLocalStatus(3);
                resource.setProgress(percent);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onError(UploadKey uploadKey, String reason) {
        runOnUiThread(() -> {
            Resource resource = findLocal(uploadKey);
            if (resource != null) {
                resource.setLocalStatus(5);
                adapter.notifyDataSetChanged();
            }
            // The toast shows even when no row matched, using the generic text if the reason is
            // empty.
            showToast(TextUtils.isEmpty(reason) ? getString(R.string.create_center_upload_failed) : reason);
        });
    }

    /**
     * The uploaded file is now a server resource: the list is read again.
     */
    @Override
    public void onSuccess(UploadKey uploadKey, String filePath, String id) {
        runOnUiThread(this::loadResources);
    }

    /**
     * Upload keys are the local ids as text.
     */
    private Resource findLocal(UploadKey uploadKey) {
        if (uploadKey == null) {
            return null;
        }
        for (Resource resource : resources) {
            // Only local rows match, by their local id as text; for example, local id 12 matches
            // key "12".
            if (resource.isLocal() && String.valueOf(resource.getLocalId()).equals(uploadKey.key())) {
                return resource;
            }
        }
        return null;
    }

    private class ResourceAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {

        ResourceAdapter(List<Resource> data) {
            super(R.layout.item_create_center_resource, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Resource item) {
            // Rows without a positive creation time show an empty time; the menu view feeds the
            // item-child listener that opens the rename/delete sheet.
            helper.setText(R.id.title, item.getName())
                    .setText(R.id.time, item.getCreatedTime() > 0 ? DateUtil.getDate(item.getCreatedTime()) : "")
                    .setText(R.id.status, statusText(item))
                    .setImageResource(R.id.icon, item.getType() == Resource.TYPE_VIDEO ? R.drawable.create_center_video : R.drawable.create_center_file)
                    .addOnClickListener(R.id.menu);
            // The null check comes before the comparison, so a row without a status counts as not
            // uploading instead of failing on unboxing.
            boolean uploading = item.isLocal() && item.getLocalStatus() != null && item.getLocalStatus() == 3;
            helper.setVisible(R.id.progress_bar, uploading);
            // The progress value is set even when the bar is hidden, so a row that starts
            // uploading shows its latest percent.
            helper.setProgress(R.id.progress_bar, item.getProgress());
        }

        private String statusText(Resource item) {
            if (item.isLocal()) {
                // As in openResource, a missing status counts as 1 and falls to the default label.
                int status = item.getLocalStatus() == null ? 1 : item.getLocalStatus();
                switch (status) {
                    case 2:
                    case 3:
                        return getString(R.string.create_center_uploading, item.getProgress());
                    case 4:
                        return getString(R.string.create_center_paused);
                    case 5:
                        return getString(R.string.create_center_upload_failed);
                    case 6:
                    case 7:
                        return getString(R.string.create_center_processing);
                    default:
                        return getString(R.string.create_center_waiting);
                }
            }
            // Server rows show transcoding states first; otherwise their friendly size, or an
            // empty text when none is given.
            switch (item.getStatus()) {
                case Resource.ON_TRANSCODING:
                    return getString(R.string.create_center_processing);
                case Resource.TRANSCODING_FAIL:
                    return getString(R.string.create_center_transcode_failed);
                default:
                    return item.getFriendlySize() == null ? "" : item.getFriendlySize();
            }
        }
    }
}
