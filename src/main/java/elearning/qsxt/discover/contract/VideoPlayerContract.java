package elearning.qsxt.discover.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

/**
 * Description: 与VideoPlayer相关的接口契约
 */

public interface VideoPlayerContract {

    /**
     * The presenter turns the local or remote path given to initVideoUrl into the url that it
     * hands back through prepareUrl.
     */
    interface Presenter extends BasePresenter {

        /**
         * 初始化播放地址
         * @param isFromLocal 标识此videoPath是本地还是远程
         * @param videoPath 视频播放地址
         */
        void initVideoUrl(boolean isFromLocal, String videoPath);

        /**
         * 根据不同类型跳转不同的课程详情界面
         *
         * @param catalogId 跳转的资源id
         */
        void turnToDifferentCampaign(String catalogId);
    }

    interface View extends BaseView<Presenter> {

        /**
         * 准备播放的url
         * @param url 准备播放的url
         */
        void prepareUrl(String url);
    }
}
