/*
 * Callback contract that receives a network status as an int code.
 */
package elearning.common.utils.netbroadcast;

public interface NetObsover {


	/**
	 * 网络回调
	 *
	 * @param netStatus
	 */
	public void callbackNetStatus(int netStatus);

}
