/*
 * Holds one page of related items together with the server's total count. getTotal returns an int
 * through DomainUtil.getSafeInteger, while rows is returned exactly as stored and stays null until
 * it is set.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class BehaviorRelatedResponse {

    private Integer total;
    private List<BehaviorRelatedItem> rows;

    public List<BehaviorRelatedItem> getRows() {
        return rows;
    }

    public int getTotal() {
        return DomainUtil.getSafeInteger(total);
    }

    public void setRows(List<BehaviorRelatedItem> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
