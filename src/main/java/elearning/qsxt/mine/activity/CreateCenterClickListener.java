/*
 * Routes taps in a dialog to actions on the CreateCenterActivity it was built with. The album,
 * upload and recommend entries each call one activity method, and then the dialog is dismissed.
 * Upload without Wi-Fi is the exception: it shows the activity's create dialog and returns before
 * the dismiss.
 */
package elearning.qsxt.mine.activity;

import android.view.View;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.netbroadcast.NetReceiver;

import elearning.disposable.R;

class CreateCenterClickListener implements OnViewClickListener {

    /**
     * Held for the listener's lifetime; every handled branch calls back into it.
     */
    final CreateCenterActivity activity;

    CreateCenterClickListener(CreateCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(BaseDialogFragment dialogFragment, BindViewHolder bindViewHolder, View view) {
        switch (view.getId()) {
            case R.id.tv_album:
                activity.openAlbum();
                break;
            case R.id.tv_upload:
                if (!NetReceiver.isWifi(activity)) {
                    activity.showCreateDialog();
                    // without wifi this dialog is left open
                    return;
                } else {
                    activity.showUploadDialog();
                }
                break;
            case R.id.tv_recommend:
                activity.openStudyManifestCreate();
                break;
            // Unknown view ids fall through to here and still reach the dismiss below.
            default:
                break;
        }
        dialogFragment.dismiss();
    }
}
