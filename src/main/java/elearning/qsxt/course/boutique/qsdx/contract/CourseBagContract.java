/*
 * MVP contract for a course bag list. The presenter loads bags for a certificate id, reacts to
 * clicks on item children and exposes the CampaignCatalog list. The view switches between data,
 * empty and error states and opens a bag's detail by class id.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CampaignCatalog;

import java.util.List;

public interface CourseBagContract {

    interface Presenter extends BasePresenter {
        void getCourseBag(String certificateId);

        void onItemChildClicked(BaseQuickAdapter baseQuickAdapter, android.view.View view, int position);

        List<CampaignCatalog> getCourseBagList();
    }

    interface View extends BaseView<Presenter> {
        void goToCourseBagDetailActivity(String classId);

        void showEmptyView();

        void showDataView();

        void showExceptionTips();
    }
}
