/*
 * Declares the presenter and view pair for a downloads list. Positions passed to itemClick, remove
 * and getRescourseByPosition index the list returned by getDownloadResources. getAudio and
 * getRescoursePosition convert between stored records and media responses in both directions. The
 * view answers with item-level or whole-list refreshes, an empty state, error messages and an
 * audio component.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CourseVideoResponse;
import elearning.common.utils.download.DownloadTask;
import elearning.qsxt.mine.model.DownloadResource;

import java.util.List;

public interface MyDownloadContract {

    interface Presenter extends BasePresenter {
        void initDownloadResources();

        List<DownloadResource> getDownloadResources();

        void itemClick(int position);

        void remove(int position);

        CourseVideoResponse getAudio(DownloadResource downloadResource);

        DownloadResource getRescourseByPosition(int position);

        int getRescoursePosition(CourseVideoResponse courseVideoResponse);

        void cancelDownloadTask(DownloadTask task);
    }

    interface View extends BaseView<Presenter> {
        void refresh();

        void open(DownloadResource downloadResource);

        void showEmptyView();

        void notifyItemChanged(int position);

        void notifyDataChanged();

        void showErrMsg(String msg);

        void initAudioComponent();

        void notifyItemRemoved(int position);
    }
}
