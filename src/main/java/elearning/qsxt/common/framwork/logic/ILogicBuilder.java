package elearning.qsxt.common.framwork.logic;

import android.os.Handler;

/**
 * Logic工厂接口，提供必要的Logic操作方法
 */
public interface ILogicBuilder {
    /**
     * 根据Logic接口类型获取该Logic
     *
     * @param interfaceClass
     */
    ILogic getLogicByInterfaceClass(Class<?> interfaceClass);

    /**
     * 添加Handler到所有Logic
     *
     * @param handler
     */
    void addHandlerToAllLogics(Handler handler);

    /**
     * 从所有Logic中删除Handler
     *
     * @param handler
     */
    void removeHandlerToAllLogics(Handler handler);
}
