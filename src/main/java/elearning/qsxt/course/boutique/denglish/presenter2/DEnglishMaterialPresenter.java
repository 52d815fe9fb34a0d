/*
 * Turns a tap on a course material row into opening the online material page, asking for storage
 * write permission first only when the tapped item is not yet downloaded. The activity given to
 * the constructor is used both for the permission request and to start the page for a result.
 * materials is an internal list that setMaterials refills and onItemClick reads by adapter
 * position, so it must hold the same items in the same order as the adapter.
 */
package elearning.qsxt.course.boutique.denglish.presenter2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import io.reactivex.functions.Consumer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.permissions.Permission;
import com.obrario.libcommon.permissions.RxPermissions;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.support.DownloadTaskFactory;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.course.boutique.denglish.contract.DownloadContract;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the material list of the degree English course.
 */
public class DEnglishMaterialPresenter extends BasicPresenter<DownloadContract.DownloadView> implements DownloadContract.DownloadPresenter {

    private Activity activity;
    /**
     * Owned list: setMaterials copies into it rather than keeping the caller's list, and
     * getMaterials hands out this same instance.
     */
    private List<CourseMaterialResponse> materials = new ArrayList<>();

    public DEnglishMaterialPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    /**
     * Reads the material from materials but the download state from the adapter's item at the same
     * position, so the two lists must line up. A position past the end of materials throws
     * IndexOutOfBoundsException. Items already downloaded skip the permission request entirely.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseMaterialResponse response = materials.get(position);
        boolean shouldCheck = !DownloadTaskFactory.getInstance()
                .isDownloaded((DownloadItem) adapter.getItem(position), true);
        checkPermissionAndDownload(response, shouldCheck);
    }

    private void checkPermissionAndDownload(CourseMaterialResponse response, boolean needPermission) {
        if (needPermission) {
            // requestEach emits one result for the single permission asked. A denial with a
            // rationale flag does nothing, and no page opens.
            RxPermissions.getInstance(activity)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                openMaterialPage(response, true);
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                // A denial without the rationale flag means the user chose not to
                                // be asked again, so a dialog pointing to the settings page is
                                // shown instead of opening the material.
                                DialogHelper.showEnablePermissionDialog(activity,
                                        R.string.storage_permission_hint, R.string.go_to_setting_page,
                                        true);
                            }
                        }
                    });
        } else {
            // No permission is requested here, and the page is told so through its last flag.
            openMaterialPage(response, false);
        }
    }

    /**
     * Open specific page to view corresponding material file online.
     */
    private void openMaterialPage(CourseMaterialResponse response, boolean needPermission) {
        // The flag that decided whether permission was asked is passed on to the page, which is
        // started for a result under request code 10004, so its result returns to the activity's
        // onActivityResult.
        Intent intent = MaterialOnlineActivity.createMaterialIntent(activity, "学位英语-讲义详情页",
                response, true, needPermission);
        activity.startActivityForResult(intent, 10004);
    }


    public List<CourseMaterialResponse> getMaterials() {
        return materials;
    }

    /**
     * Replaces the materials with the given list.
     */
    public void setMaterials(List<CourseMaterialResponse> materials) {
        // Clearing before adding makes this a full replacement; passing null makes addAll throw
        // NullPointerException after the old items are already gone.
        this.materials.clear();
        this.materials.addAll(materials);
    }

}
