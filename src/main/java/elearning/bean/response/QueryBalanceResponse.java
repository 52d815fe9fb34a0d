/*
 * Holds a user's balances together with their bill records. The two balances have different types:
 * the bean count is an Integer and the cash balance a Long, each unwrapped through DomainUtil.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.bean.request.UserBill;

import java.io.Serializable;
import java.util.List;

/**
 * 查询余额等信息
 */
public class QueryBalanceResponse implements Serializable {
    private Integer qingDouBlance;//用户轻豆
    private Long cashBalance;//用户现金余额
    /**
     * Returned and set as the same list reference, with no copy and no null replacement.
     */
    private List<UserBill> userBills; // 账单记录

    public long getCashBalance() {
        return DomainUtil.getSafeLong(cashBalance);
    }

    public int getQingDouBlance() {
        return DomainUtil.getSafeInteger(qingDouBlance);
    }

    public List<UserBill> getUserBills() {
        return userBills;
    }

    public void setCashBalance(Long cashBalance) {
        this.cashBalance = cashBalance;
    }

    public void setQingDouBlance(Integer qingDouBlance) {
        this.qingDouBlance = qingDouBlance;
    }

    public void setUserBills(List<UserBill> userBills) {
        this.userBills = userBills;
    }
}
