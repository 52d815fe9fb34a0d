/*
 * Logic interface with two lifecycle calls, init and destory.
 */
package elearning.qsxt.common.launching;

import elearning.common.framwork.logic.ILogic;

public interface ILaunchingControler extends ILogic {

    void init();

    void destory();

}
