/*
 * Holds one tab label, set once in the constructor and returned unchanged through the NamedItem
 * getter.
 */
package elearning.qsxt.common.bean;

import java.io.Serializable;

import elearning.qsxt.utils.view.NamedItem;

/**
 * 页签：只有名字。可序列化，以便整列页签放进 Fragment 的参数里
 */
public class TabItem implements NamedItem, Serializable {
    /**
     * Final, so a tab's label cannot change after it is built; a null name is stored and returned
     * as is.
     */
    private final String name;

    public TabItem(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
