/*
 * Clickable text span that carries a table's HTML, which subclasses use when clicked.
 */
package elearning.qsxt.utils.htmltextview;

import android.text.style.ClickableSpan;

public abstract class ClickableTableSpan extends ClickableSpan {
    protected String tableHtml;

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }

    public String getTableHtml() {
        return this.tableHtml;
    }

    //抽象方法，用来创建新实例
    public abstract ClickableTableSpan newInstance();
}
