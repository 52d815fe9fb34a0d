package elearning.qsxt.discover.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.SearchCatalogResponse;

import java.util.List;

public interface SearchContract {

    /**
     * Each search result list is keyed by pageId. search, showSearchContent, showErrorOrEmptyTips
     * and showLoadMoreContent all carry it, so each list is updated on its own.
     */
    interface Presenter extends BasePresenter {

        /**
         * 加载热门搜索词
         */
         void loadHotWords();

        /**
         * 获取默认搜索词
         */
        String getDefaultKeyword();

        /**
         * 搜索指定关键字
         * @param keywords 搜索的关键词
         * @param pageId 搜索的分页id(根据id区分结果)
         */
        void search(String keywords, int pageId);

        /**
         * 加载搜索联想词
         *
         * @param keyword
         */
        void loadAssociativeWords(String keyword);

        /**
         * 清空搜索联想词
         */
        void clearAssociativeWords();

        /**
         * 获取搜索联想词列表
         */
        List<String> getAssociativeWords();

        /**
         * 获取热门搜索词列表
         */
        List<String> getHotWords();

    }

    /**
     * updateAssociativeWords receives only the keyword, and the words are read back through
     * getAssociativeWords. Item-click failures go to a toast, apart from the per-page error tips.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 更新搜索提示词
         *
         * @param text
         */
        void updateSearchHint(String text);

        /**
         * 更新热门搜索词
         *
         * @param hotWords
         */
        void updateHotWords(List<String> hotWords);

        /**
         * 更新搜索联想词
         *
         * @param keyword
         */
        void updateAssociativeWords(String keyword);

        /**
         * 初始化筛选内容列表(筛选布局包含班级、课包、专辑)
         */
        void initFilterContent();

        /**
         * 展示搜索内容(筛选布局包含班级、课包、专辑)
         * @param pageId 搜索结果分页id(各搜索结果独立)
         */
        void showSearchContent(int pageId);

        /**
         * 展示展示课程详情时获取网络数据失败弹出的提示
         * @param message
         */
        void showItemClickErrorToast(String message);

        /**
         * 展示错误或空数据提示(筛选布局包含班级、课包、专辑)
         * @param message 提示文本
         * @param pageId 分页id(根据id区分结果)
         */
        void showErrorOrEmptyTips(String message, int pageId);

        /**
         * 显示加载更多数据(筛选布局包含班级、课包)
         * @param data
         * @param pageId 分页id(根据id区分结果)
         */
        void showLoadMoreContent(List<SearchCatalogResponse.SearchCatalogResource> data, int pageId);

        /**
         * 显示或隐藏详情页加载进度
         * @param show
         */
        void showLoadingDialog(boolean show);
    }
}
