/*
 * Wraps a list of recommendations fixed at construction. The list reference is stored as given,
 * without a copy, and there is no setter.
 */
package elearning.bean.response;

import java.util.List;

public class RecommendResourceWrapper {
    private List<RecommendResponse.Recommend> data;

    public RecommendResourceWrapper(List<RecommendResponse.Recommend> data) {
        this.data = data;
    }

    public List<RecommendResponse.Recommend> getData() {
        return data;
    }
}
