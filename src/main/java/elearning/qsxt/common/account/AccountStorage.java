/*
 * Keeps the signed-in account in GlobalCache under one key, written as the account's toString()
 * text and read back through Account.fromJson, so the two formats must agree. loginRule is a
 * versioned task that moves a login id stored under the older keys into this format and deletes
 * the old id and password keys.
 */
package elearning.qsxt.common.account;

import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.t.VersionTask;

public class AccountStorage {

    public static final VersionTask loginRule = new VersionTask(new VersionTask.VersionRange(91, 3),
            new VersionTask.VersionRange(92, 1)) {
        @Override
        public boolean run() {
            // The id is read before the removals below; both old keys are removed even when no id
            // was found, and the task always reports true.
            String id = GlobalCache.getStringValue("LOGIN_ID");
            if (id != null) {
                AccountStorage.storeAccount(new Account(id));
            }
            // remove leagacy stored value
            GlobalCache.remove("LOGIN_ID");
            GlobalCache.remove("LOGIN_PWD");
            return true;
        }
    };

    private static final String cacheKey = "accountCacheKey";

    static void storeAccount(Account account) {
        GlobalCache.setString(cacheKey, account.toString());
    }

    static Account loadAccount() {
        return Account.fromJson(GlobalCache.getStringValue(cacheKey));
    }

}
