/*
 * Single-method callback for any component that can be told to refresh.
 */
package elearning.qsxt.contract;

public interface Refreshable {
    void refresh();
}
