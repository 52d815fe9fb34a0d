/*
 * Declares the MVP pair for a course material list: the presenter holds the list of
 * CourseMaterialResponse items and handles clicks on child views inside list items, while the view
 * shows errors by code and redraws when told the data changed.
 */
package elearning.qsxt.course.boutique.denglish.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CourseMaterialResponse;

import java.util.List;

/**
 * MVP View, Presenter 接口协议
 */
public interface DEnglishMaterialContract {
    interface View extends BaseView<Presenter> {
        void showErrMsg(int errCode);

        void notifyDataSetChanged();
    }

    interface Presenter extends BasePresenter {

        List<CourseMaterialResponse> getMaterialList();

        void onItemChildClicked(BaseQuickAdapter adapter, android.view.View view, int position);
    }
}
