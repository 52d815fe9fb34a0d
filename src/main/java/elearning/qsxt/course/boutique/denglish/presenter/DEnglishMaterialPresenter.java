package elearning.qsxt.course.boutique.denglish.presenter;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.newword.view.NewWordListPresenter;
import elearning.qsxt.course.newword.view.NewWordListView;
import elearning.qsxt.course.download.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the material list. Tapping an item opens it online, and asks for storage
 * permission first when the item still has to be downloaded.
 */
public class DEnglishMaterialPresenter extends BasicPresenter<NewWordListView> implements NewWordListPresenter {

    private final FragmentActivity activity;
    private final List<CourseMaterialResponse> materials = new ArrayList<>();

    public DEnglishMaterialPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseMaterialResponse item = materials.get(position);
        // position indexes both materials and the adapter, so the two must hold the same entries
        // in the same order. The adapter item must also be a download item, or the cast throws.
        boolean needDownload = !DownloadHelper.getInstance().isDownloaded(
                (elearning.qsxt.common.download.DownloadItem) adapter.getItem(position), true);
        openMaterialWithPermission(item, needDownload);
    }

    public List<CourseMaterialResponse> getMaterials() {
        return materials;
    }

    private void openMaterial(CourseMaterialResponse material, boolean createStudyRecord) {
        if (material != null) {
            DownloadItem downloadItem = new DownloadItem("学位英语-讲义详情页", material);
            downloadItem.setCreateStudyRecord(true);
            // A study record is requested on every open. The second argument only decides whether
            // the material gets downloaded.
            downloadItem.setNeedDownload(createStudyRecord);
            Intent intent = MaterialOnlineActivity.createMaterialIntent(activity, downloadItem);
            // The result comes back to the activity's onActivityResult under request code 10004.
            activity.startActivityForResult(intent, 10004);
        }
    }

    // Downloading needs storage access, so ask for it first.
    private void openMaterialWithPermission(final CourseMaterialResponse material, final boolean createStudyRecord) {
        if (createStudyRecord) {
            PermissionDialogs.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> openMaterial(material, true));
        } else {
            openMaterial(material, false);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Copies into the existing list, so the list returned by getMaterials stays the same object
     * and sees the new contents. A null argument throws.
     */
    public void setMaterials(List<CourseMaterialResponse> materials) {
        this.materials.clear();
        this.materials.addAll(materials);
    }
}
