/*
 * Tab container whose Items each hold a name, an icon and a list of nested BaseComponent
 * instances, so each tab can embed other components. The getters supply defaults through
 * DomainUtil, and getItems hands back a new ArrayList when the stored list counts as empty. copy
 * builds a new Tabs that shares this one's items list.
 */
package elearning.bean.response.component;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tabs extends BaseComponent {

    private String editBtnName;
    private Boolean editable;
    private Boolean expandable;
    private Integer initialItem;
    private List<Item> items;
    private Boolean sticky;

    /**
     * Shallow copy: fields are read directly rather than through their getters, so unset boolean
     * and integer settings stay null in the copy instead of becoming defaults. The items list is
     * shared by reference, except that an empty items value yields a new empty list from getItems.
     */
    public Tabs copy() {
        Tabs tabs = new Tabs();
        tabs.setItems(this.getItems());
        tabs.setSticky(this.sticky);
        tabs.setEditable(this.editable);
        tabs.setExpandable(this.expandable);
        tabs.setInitialItem(this.initialItem);
        tabs.setEditBtnName(editBtnName);
        return tabs;
    }

    public String getEditBtnName() {
        return editBtnName;
    }

    public boolean getEditable() {
        return DomainUtil.getSafeBoolean(editable, false);
    }

    public boolean getExpandable() {
        return DomainUtil.getSafeBoolean(expandable, false);
    }

    public int getInitialItem() {
        return DomainUtil.getSafeInteger(initialItem, 0);
    }

    /**
     * The new list is not stored, so adding to it when ListUtil.isEmpty holds leaves this Tabs
     * unchanged; a non-empty list is returned as the live field, and changes to it show up here.
     */
    public List<Item> getItems() {
        if (ListUtil.isEmpty(items)) {
            return new ArrayList<>();
        }
        return items;
    }

    public boolean getSticky() {
        return DomainUtil.getSafeBoolean(sticky, false);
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

    /**
     * A tab whose components list can hold any BaseComponent subclass, including another Tabs.
     */
    public static class Item implements Serializable {
        private List<BaseComponent> components;
        private String icon;
        private String name;

        public List<BaseComponent> getComponents() {
            return components;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }


        public void setComponents(List<BaseComponent> components) {
            this.components = components;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
