/*
 * Declares one callback with no arguments and no result, for an object to be notified through.
 */
package elearning.qsxt.train.clazz.data.observer;

/**
 * 观察者模式的 观察者接口
 */

public interface IObserver {
    void callback();
}
