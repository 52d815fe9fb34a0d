/*
 * Contract for registering and removing Handlers that follow activation and sign-in state, and for
 * sending them an int message code.
 */
package elearning.qsxt.common.login.model;

import android.os.Handler;

public interface OnActiveStateChanged {
	//监听激活、签到状态
	public void addActiveHandler(Handler h);
	public void sendActiveMsg(int what);
	public void removeActiveHandler(Handler h);
}
