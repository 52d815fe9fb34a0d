/*
 * Reply to a withdrawal request, carrying a message, a status code and a withdrawal number.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

/**
 * 描述: 提现action response
 */

public class WithdrawalResponse {


    private String message;

    private Integer status;

    private String withdrawalNum;

    public String getMessage() {
        return message;
    }

    public int getStatus() {

        // Hands -1 to DomainUtil as the second argument, where sibling response getters pass 0 or
        // use the one-argument form.
        return DomainUtil.getSafeInteger(status, -1);
    }

    public String getWithdrawalNum() {
        return withdrawalNum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setWithdrawalNum(String withdrawalNum) {
        this.withdrawalNum = withdrawalNum;
    }
}
