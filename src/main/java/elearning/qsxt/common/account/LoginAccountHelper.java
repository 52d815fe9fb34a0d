/*
 * Saves the account name from a login request, preferring the name, then the phone, else null, and
 * reads it back from AccountStorage; getAccountName returns null when nothing loads.
 */
package elearning.qsxt.common.account;

import android.text.TextUtils;

import elearning.bean.request.LoginRequest;

public class LoginAccountHelper {

    public static void login(LoginRequest request) {
        saveAccount(!TextUtils.isEmpty(request.getName()) ? request.getName() :
                (!TextUtils.isEmpty(request.getPhone()) ? request.getPhone() : null));
    }

    public static void saveAccount(String accountName) {
        AccountStorage.storeAccount(new Account(accountName));
    }

    public static String getAccountName() {
        Account account = AccountStorage.loadAccount();
        return account == null ? null : account.getName();
    }
}
