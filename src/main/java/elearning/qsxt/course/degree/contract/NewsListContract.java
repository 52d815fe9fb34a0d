/*
 * Pairs a news list presenter with its view. The presenter loads a list by an int type, loads
 * further pages and exposes the loaded NewsItems, and the view shows the data, an empty state or
 * an error hint.
 */
package elearning.qsxt.course.degree.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.NewsItems;

import java.util.List;

/**
 * 新闻列表协议
 */
public interface NewsListContract {

    interface NewsListPresenter extends BasePresenter {

        void loadNewsList(int type);

        void loadMoreNewsList();

        List<NewsItems> getNewsList();
    }

    interface NewsListView extends BaseView<NewsListPresenter> {

        void showDataView(boolean hasMore);

        void showEmptyView();

        void showExceptionTips();
    }

}
