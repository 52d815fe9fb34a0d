/*
 * Declares a discover page presenter that loads hot words and opens a course page by catalog id.
 * Its view receives a search hint, text tips and the loading dialog state.
 */
package elearning.qsxt.discover.contract;

public interface DiscoverContract {


    interface Presenter {

        void loadHotWords();


        /**
         * 点击推荐课程中的某一项之后的跳转逻辑
         * @param catalogId
         */
        void turnToDifferentCampaignActivity(String catalogId);
    }


    interface View {


        /**
         * 更新搜索框的hint string
         * @param hint
         */
        void updateSearchHint(String hint);

        /**
         * 展示提示，参数是提示文本
         * @param tips
         */
        void showTipView(String tips);

        /**
         * 显示或隐藏LoadDialog
         */
        void showLoadingDialog(boolean show);


    }


}
