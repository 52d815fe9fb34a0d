/*
 * Integer codes for network state, passed to NetObsover callbacks.
 */
package elearning.qsxt.train.common.broadcast;

public interface NetStatus {
    int DISCONNECTED = 0;
    int WIFI = 1;
    int MOBILE = 2;
}
