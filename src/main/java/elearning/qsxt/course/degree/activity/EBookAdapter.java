/*
 * Binds course e-book records into a download grid, showing each row's title, optional study time,
 * download progress text and, when the book has a download URL, a file-type icon. A row whose
 * total size is still zero starts an asynchronous file-length lookup through DownloadUtil. The
 * result comes back through FileLengthCallback and UpdateProgressTask, which store the size and
 * refresh the holder if it still shows the same book. The fetchingItems set persists across bind
 * calls, so rebinding a row while its lookup is pending does not start a second request.
 */
package elearning.qsxt.course.degree.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.tencent.sqlitelint.R;

import elearning.bean.response.CourseEBookResponse;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.download.DownloadGridAdapter;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.course.degree.view.FileIconHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EBookAdapter extends DownloadGridAdapter<CourseEBookResponse, EBookViewHolder> {
    public EBookAdapter(List<CourseEBookResponse> ebooks, LifecycleOwner lifecycleOwner) {
        super(2131493053, 2131493382, ebooks, lifecycleOwner);
    }

    @Override
    protected void convert(EBookViewHolder holder, CourseEBookResponse book) {
        // The holder keeps the bound book so that UpdateProgressTask can later tell whether the
        // row has been recycled to another item.
        holder.setEbook(book);

        holder.addOnClickListener(2131296942);
        holder.addOnClickListener(R.id.root);

        TextView studyTime = holder.getView(2131296958);
        // A study time of zero hides the label; any other value is formatted as a time span inside
        // a string resource.
        if (book.getStudyTimes() != 0) {
            studyTime.setVisibility(View.VISIBLE);
            String s = AppState.getApp()
                    .getString(2131756772, DateUtil.longToTimeSpan(book.getStudyTimes()));
            studyTime.setText(s);
        } else {
            studyTime.setVisibility(View.GONE);
        }

        holder.setGone(2131296933, false);
        TextView title = holder.getView(butterknife.R.id.title);
        title.setText(book.getEbookName());

        DownloadIndicator.INDICATOR_STATE s = getDownloadState(book);
        // Only FINISHED counts as downloaded; every other state greys the title and keeps the
        // progress text visible.
        boolean finish = s == DownloadIndicator.INDICATOR_STATE.FINISHED;
        title.setTextColor(finish ? Color.BLACK : Color.parseColor("#a9b2bd"));
        TextView progress = holder.getView(2131296952);
        progress.setVisibility(finish ? View.GONE : View.VISIBLE);
        progress.setText(getProgressText(book));

        // The icon and the length lookup apply only to books with a non-empty download URL.
        if (shouldDownload(book)) {
            String url = book.getUrl();
            String fileName = book.getDownloadFileName();
            holder.setImageResource(2131297175, FileIconHelper.getIconResource(url, fileName, finish));
            fetchFileLength(book, holder);
        }
    }

    String getProgressText(DownloadItem item) {
        long size = getDownloadSize(item);
        // The downloaded byte count is derived from the percent progress in float arithmetic and
        // then truncated, e.g. size 2048 at progress 50 gives 1024.
        return formatSizeProgress(size, (long) (getDownloadProgress(item) * size / 100.0f));
    }

    static String formatSizeProgress(long size, long downloadSize) {
        String sizeStr = FileUtil.formatSize(size);
        String downloadStr = FileUtil.formatSize(downloadSize);
        // Shows "downloaded/total" unless the downloaded part formats as exactly "0KB", in which
        // case only the total is shown.
        if (!"0KB".equals(downloadStr)) {
            return downloadStr + "/" + sizeStr;
        } else {
            return sizeStr;
        }
    }

    @Override
    protected boolean shouldDownload(CourseEBookResponse info) {
        return !TextUtils.isEmpty(info.getDownloadUrl());
    }

    /**
     * Items with a length request in flight; membership relies on the items' equals and hashCode.
     */
    private final Set<DownloadItem> fetchingItems = new HashSet<>();

    private void fetchFileLength(final DownloadItem item, final EBookViewHolder holder) {
        // Requests the length only when no size is recorded yet and no request is pending for the
        // same item.
        if (getDownloadSize(item) == 0 && !fetchingItems.contains(item)) {
            fetchingItems.add(item);
            DownloadUtil.getInstance().getFileLength(item.getDownloadUrl(), new FileLengthCallback(item, holder));
        }
    }

    @Override
    protected boolean isCacheMode() {
        return true;
    }
}
