/*
 * Pairs a page of NewsItems rows with a total; getTotal routes the boxed total through DomainUtil,
 * so a missing value is not unboxed as null.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class SearchNewsResponse {

    private List<NewsItems> rows;

    private Integer total;

    public List<NewsItems> getRows() {
        return rows;
    }

    public void setRows(List<NewsItems> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return DomainUtil.getSafeInteger(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
