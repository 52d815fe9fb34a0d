/*
 * Download row holder for one e-book that redraws its progress text and file icon on each progress
 * callback. setEbook must be called before any callback, because the icon lookup reads the book's
 * download URL and file name.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.FileUtil;

import elearning.CApplication;
import elearning.bean.response.CourseEBookResponse;
import elearning.qsxt.common.download.AnimationDownloadViewHolder;
import elearning.qsxt.common.download.DownloadCallback;
import elearning.qsxt.common.download.DownloadController;
import elearning.qsxt.course.degree.view.FileIconHelper;

class EBookViewHolder extends AnimationDownloadViewHolder {
  CourseEBookResponse ebook;

  TextView progressTV;
  ImageView iconView;

  public EBookViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void setEbook(CourseEBookResponse ebook) {
    this.ebook = ebook;
  }

  @Override
  public void onProgress(DownloadController ctrl, DownloadCallback.DownloadResult result,
      int progress) {
    super.onProgress(ctrl, result, progress);

    // A finished download hides the progress text and shows the finished form of the icon. Any
    // other state shows the text and the unfinished icon.
    if (result.state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
      progressTV.setVisibility(View.GONE);

      iconView.setImageResource(
          FileIconHelper.getIconResource(ebook.getDownloadUrl(), ebook.getDownloadFileName(),
              true));
    } else {
      progressTV.setVisibility(View.VISIBLE);
      progressTV.setText(
          EBookAdapter.formatSizeProgress(ctrl.getTotalSize(), (long) (ctrl.getTotalSize() * (progress / 100f))));

      iconView.setImageResource(
          FileIconHelper.getIconResource(ebook.getDownloadUrl(), ebook.getDownloadFileName(), false));
    }
  }

  /**
   * Keeps the text before the first slash as the downloaded part and reformats it with the new
   * total. Without a slash, only the total size is shown.
   */
  void updateSize(long totalSize) {
    String s = progressTV.getText().toString();
    int pos = s.indexOf("/");
    if (pos != -1) {
      s = s.substring(0, pos);
      progressTV.setText(
          CApplication.getAppContext().getString(2131755629,
              s,
              FileUtil.formatSize(totalSize)
          )
      );
    } else {
      progressTV.setText(FileUtil.formatSize(totalSize));
    }
  }
}
