/*
 * Declares a serializable contract for loading a list: initial load, refresh and load more each
 * report through one callback that carries either the items with a total count or a failure
 * message.
 */
package elearning.qsxt.common.loader;

import java.io.Serializable;
import java.util.List;

public interface DataLoader<T> extends Serializable {

    void loadData(DataCallback<T> dataCallback);


    void refreshData(DataCallback<T> dataCallback);

    void loadMoreData(DataCallback<T> dataCallback);

    interface DataCallback<T> {

        void onSuccess(List<T> data, int totalCount);
        void onFailure(String msg);
    }
}
