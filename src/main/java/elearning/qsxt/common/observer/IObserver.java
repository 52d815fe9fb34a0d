/*
 * Declares a single no-argument callback that an observer implements to be notified.
 */
package elearning.qsxt.common.observer;

public interface IObserver {
    void callback();
}
