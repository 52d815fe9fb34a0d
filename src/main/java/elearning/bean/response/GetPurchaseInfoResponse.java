/*
 * Carries a list of purchaser names and a total purchase count; the count comes back as a
 * primitive int via DomainUtil, while the list is returned as stored and may be null.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class GetPurchaseInfoResponse {

    private List<String> purchasers;
    private Integer totalNum;

    public List<String> getPurchasers() {
        return purchasers;
    }

    public int getTotalNum() {
        return DomainUtil.getSafeInteger(this.totalNum);
    }

    public void setPurchasers(List<String> purchasers) {
        this.purchasers = purchasers;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }
}
