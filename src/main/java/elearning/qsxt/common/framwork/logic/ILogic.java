/*
 * Declares the handler registration methods each logic object must provide.
 */
package elearning.qsxt.common.framwork.logic;

import android.os.Handler;

/**
 * Logic规范，针对Logic级的通用方法在此添加
 *
 */
public interface ILogic {
    void addHandler(Handler h);

    void removeHandler(Handler h);
}
