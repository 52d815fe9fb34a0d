/*
 * Carries the code and message of an auth check result; callers read the two public fields
 * directly.
 */
package elearning.qsxt.common.login.bean.response;

/**
 * 微信 sns/auth（检验授权凭证是否有效）的返回
 */
public class SnsAuthResponse {
    public int errcode;//0 表示授权凭证有效
    public String errmsg;
}
