/*
 * Picks the data source for a DAO type: types annotated with BaseUrl are built as HTTP clients by
 * HttpManager, and all others come from DatabaseManager.
 */
package com.obrario.libbase.bll;

import com.obrario.libbase.db.DatabaseManager;
import com.obrario.libbase.http.BaseUrl;
import com.obrario.libbase.http.HttpManager;

public abstract class BaseService {
    protected <T> T getDao(Class<T> daoClass) {
        BaseUrl baseUrl = daoClass.getAnnotation(BaseUrl.class);
        if (baseUrl != null) {
            return HttpManager.getDao(daoClass);
        } else {
            return DatabaseManager.getDao(daoClass);
        }
    }
}
