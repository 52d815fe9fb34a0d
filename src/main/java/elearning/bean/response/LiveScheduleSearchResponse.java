/*
 * Wraps a page of live schedule search results. rows holds the schedules, and total is a separate
 * count read through DomainUtil, not derived from rows.size().
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class LiveScheduleSearchResponse {
    private List<LiveScheduleDetailResponse> rows;
    private Integer total;

    public List<LiveScheduleDetailResponse> getRows() {
        return this.rows;
    }

    public int getTotal() {
        return DomainUtil.getSafeInteger(this.total);
    }

    public void setRows(List<LiveScheduleDetailResponse> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
