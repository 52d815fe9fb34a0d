/*
 * Tabbed recommendation component: each Item pairs a tab name with its own RecommendContent, and
 * the outer fields control editing, expanding, stickiness and which tab starts selected. The
 * getters turn boxed flags and indexes into primitives through DomainUtil, each with its own
 * default; sticky falls back to true here, while Tabs and SearchBar use false.
 */
package elearning.bean.response.component;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.List;

public class RecommendTabs extends BaseComponent {

    private String editBtnName;
    private Boolean editable;
    private Boolean expandable;
    private Integer initialItem;
    private List<Item> items;
    private Boolean sticky;
    private String title;

    public String getEditBtnName() {
        return editBtnName;
    }

    public boolean getEditable() {
        return DomainUtil.getSafeBoolean(editable, false);
    }

    /**
     * Uses the one-argument getSafeBoolean, unlike getEditable, which passes false explicitly.
     */
    public boolean getExpandable() {
        return DomainUtil.getSafeBoolean(expandable);
    }

    /**
     * Index into items of the tab selected first; it defaults to 0, and nothing here checks it
     * against items.size().
     */
    public int getInitialItem() {
        return DomainUtil.getSafeInteger(initialItem, 0);
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Reads as true when unset, the opposite of Tabs.getSticky.
     */
    public boolean getSticky() {
        return DomainUtil.getSafeBoolean(sticky, true);
    }

    public String getTitle() {
        return title;
    }

    public void setEditBtnName(String editBtnName) {
        this.editBtnName = editBtnName;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public void setExpandable(Boolean expandable) {
        this.expandable = expandable;
    }

    public void setInitialItem(Integer initialItem) {
        this.initialItem = initialItem;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setSticky(Boolean sticky) {
        this.sticky = sticky;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One tab: its label name and the RecommendContent loaded for it.
     */
    public static class Item implements Serializable {
        private RecommendContent content;
        private String name;

        public RecommendContent getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public void setContent(RecommendContent content) {
            this.content = content;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
