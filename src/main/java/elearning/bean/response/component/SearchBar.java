/*
 * Search bar component holding placeholder text, a default search string and a sticky flag.
 */
package elearning.bean.response.component;

import com.obrario.libcommon.utils.DomainUtil;

public class SearchBar extends BaseComponent {

    private String defaultSearch;
    private String placeHolder;
    private Boolean sticky;

    public String getDefaultSearch() {
        return defaultSearch;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    /**
     * sticky is boxed so it can be absent; unset, it reads as false through the explicit default
     * argument, whereas RecommendTabs defaults sticky to true.
     */
    public boolean getSticky() {
        return DomainUtil.getSafeBoolean(sticky, false);
    }

    public void setDefaultSearch(String defaultSearch) {
        this.defaultSearch = defaultSearch;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setSticky(Boolean sticky) {
        this.sticky = sticky;
    }
}
