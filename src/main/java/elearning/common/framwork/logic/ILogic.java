/*
 * Contract for logic objects that let Android Handlers be attached and detached.
 */
package elearning.common.framwork.logic;

import android.os.Handler;

public interface ILogic {
	public void addHandler(Handler handler);
	public void removeHandler(Handler handler);
}
