/*
 * Holds a list of named items, each carrying a data URL, plus an initial item index and a sticky
 * flag. SectionItem exposes its name through the NamedItem interface, so it can be handled
 * wherever that interface is expected.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.utils.view.NamedItem;

import java.util.List;

public class Section {
    private Integer initialItem;
    private List<SectionItem> items;
    private Boolean sticky;

    /**
     * The field is a nullable Integer that the setter stores unchanged; the getter passes it to
     * DomainUtil so callers receive a primitive int.
     */
    public int getInitialItem() {
        return DomainUtil.getSafeInteger(initialItem);
    }

    public List<SectionItem> getItems() {
        return items;
    }

    public boolean getSticky() {
        return DomainUtil.getSafeBoolean(sticky);
    }

    public void setInitialItem(Integer initialItem) {
        this.initialItem = initialItem;
    }

    public void setItems(List<SectionItem> items) {
        this.items = items;
    }

    public void setSticky(Boolean sticky) {
        this.sticky = sticky;
    }

    public static class SectionItem implements NamedItem {
        private String dataUrl;
        private String name;

        public String getDataUrl() {
            return dataUrl;
        }

        @Override
        public String getName() {
            return name;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
