/*
 * Lists a course's materials from the shared CourseDetailManager and opens, downloads or pauses
 * them on tap. The activity registers itself as a DoneCallback in onCreate and removes itself in
 * onDestroy. Both loadPage and onDone fill the list from the manager's materials, so a refresh
 * reaches the list only when onDone is called. Row taps choose between a web page, an online
 * viewer and the download controls, according to link type, file type, download state and network
 * permission.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.common.swipe.ItemChildClickListener;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.degree.adapter.MaterialAdapter;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.filetype.FileTypeUtil;

public class CourseMaterialActivity extends BasicListActivity<CourseMaterialResponse> implements DoneCallback {
    private MaterialAdapter adapter2;

    protected void loadPage() {
        this.onDone();
    }

    /**
     * A tap on the registered child view removes that row's controller and redraws only that row.
     * Swiping is allowed only on rows whose download progress is above zero, and the cast assumes
     * each item is a DownloadItem.
     */
    protected BaseQuickAdapter createAdapter() {
        this.adapter2 = new MaterialAdapter(this.items, this);
        this.adapter2.addChildClickListeners(new ItemChildClickListener() {
            public void onItemChildClick(int position, View childView) {
                CourseMaterialResponse item = CourseMaterialActivity.this.adapter2.getItem(position);
                CourseMaterialActivity.this.adapter2.removeController(item);
                CourseMaterialActivity.this.adapter2.notifyItemChanged(position);
            }
        }, new int[]{2131296894});
        SwipeTouchListener.attach(this.recyclerView, new SwipeTouchListener.SwipeCallback() {
            public boolean canSwipe(int position) {
                DownloadItem item = (DownloadItem) CourseMaterialActivity.this.adapter2.getItem(position);
                return CourseMaterialActivity.this.adapter2.getDownloadProgress(item) > 0;
            }
        });
        return this.adapter2;
    }

    /**
     * Only asks the manager to reload; the list itself is not touched here.
     */
    public void reloadFromFirstPage() {
        CourseDetailManager.getInstance().reload();
    }

    /**
     * A null or empty material list shows an error message instead of the list.
     */
    public void onDone() {
        if (!ListUtil.isEmpty(CourseDetailManager.getInstance().getMaterials())) {
            this.onDataLoaded(CourseDetailManager.getInstance().getMaterials());
        } else {
            this.showErrorMessage(this.getString(2131755651));
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseDetailManager.getInstance().addListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    protected String getTitleBarTitle() {
        return this.getIntent().getStringExtra("title");
    }

    protected void onItemClick(View view, int position) {
    }

    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CourseMaterialResponse response = this.adapter2.getItem(position);
        // Download control: a stopped download reaches pauseDownload only after
        // UiUtil.checkNetworkAllowed agrees, and any other state goes straight to it.
        if (view.getId() == 2131296942) {
            if (!UiUtil.isStoppedState(this.adapter2.getDownloadState(response)) || UiUtil.checkNetworkAllowed(this, false)) {
                this.adapter2.pauseDownload(response);
            }
        } else if (response.isLinkType()) {
            if (NetReceiver.isNetworkError(this)) {
                this.showToast(this.getString(2131756582));
            } else {
                Intent intent = new Intent(this, WebUrlOrDataActivity.class);
                intent.putExtra("title", response.getName());
                intent.putExtra("contentUrl", response.getUrl());
                this.startActivity(intent);
            }
        } else if (FileTypeUtil.getFileType(response.getSuffix()) == FileTypeUtil.FileType.UNKNOW) {
            this.showErrorMessage(this.getString(2131756179));
        } else if (this.adapter2.getDownloadState(response) == DownloadIndicator.INDICATOR_STATE.FINISHED) {
            this.openMaterialOnline(response, position);
        } else if (UiUtil.checkNetworkAllowed(this, false)) {
            if (FileTypeUtil.isPreviewable(response.getSuffix())) {
                this.openMaterialOnline(response, position);
            } else {
                this.adapter2.pauseDownload(response);
            }
        }

    }

    /**
     * Opens the viewer with request code 10004 and redraws the row so that it shows its current
     * state.
     */
    private void openMaterialOnline(CourseMaterialResponse response, int position) {
        this.startActivityForResult(MaterialOnlineActivity.createMaterialIntent(this, new elearning.qsxt.course.download.DownloadItem("CourseMaterialDetailPage", response)), 10004);
        this.adapter2.notifyItemChanged(position);
    }
}
