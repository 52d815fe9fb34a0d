/*
 * Builds a withdrawal request and signs it at construction. The sign is the MD5 of
 * "alipayAccount=…&alipayName=…&amount=…&payType=…" with a constant suffix appended. Setters
 * change amount, payType or sign without re-signing.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.MD5Util;

import java.util.Locale;

public class WithdrawalRequest {
  private Integer payType;
  private Long amount;
  private String sign;
  private final String alipayAccount;
  private final String alipayName;

  public WithdrawalRequest(int payType, long amount, String alipayAccount, String alipayName) {
    this.payType = payType;
    this.amount = amount;
    this.alipayAccount = alipayAccount;
    this.alipayName = alipayName;
    // The keys appear in a fixed order. Amount 100 and payType 1 give "...&amount=100&payType=1"
    // followed by the suffix. The fixed Locale keeps the text the same on every device.
    String mInputStr =
        String.format(Locale.ENGLISH,
            "alipayAccount=%s&alipayName=%s&amount=%s&payType=%s%s",
            alipayAccount, alipayName, amount, payType, "YOUR_WITHDRAWAL_SIGN_SECRET");
    sign = MD5Util.getMD5String(mInputStr);
  }

  public Long getAmount() {
    return DomainUtil.getSafeLong(amount);
  }

  public Integer getPayType() {
    return DomainUtil.getSafeInteger(payType);
  }

  public String getSign() {
    return sign;
  }

  public void setAmount(Long amount) {
    this.amount = amount;
  }

  public void setPayType(Integer payType) {
    this.payType = payType;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

}
