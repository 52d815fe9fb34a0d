/*
 * Shows one material's download row through BaseDownloadView, with its own download button hidden
 * and the display refreshed once at construction.
 */
package elearning.qsxt.train.course.materail.view;

import android.app.Activity;
import android.view.View;

import elearning.qsxt.course.degree.view.BaseDownloadView;
import elearning.common.utils.download.DownloadTask;

public class MaterialView extends BaseDownloadView {
	
	public MaterialView(Activity activity, String name, DownloadTask task) {
		super(activity, name, task);
		downloadBtn.setVisibility(View.GONE);
		refersh();
	}
}
