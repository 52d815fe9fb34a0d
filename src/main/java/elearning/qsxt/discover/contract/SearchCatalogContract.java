package elearning.qsxt.discover.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SearchCatalogResponse;

/**
 * Resources of one category: the presenter pages through the search, the view shows the list,
 * its banner resource, loading, emptiness and errors.
 */
public interface SearchCatalogContract {
    interface View2 extends BaseView {
        void showResource(SearchCatalogResponse.SearchCatalogResource resource);

        void setEmpty(boolean isEmpty);

        void showLoading();

        void showError(ErrorResponse response);
    }
}
