/*
 * Splits work into a background step and a UI result step.
 */
package elearning.qsxt.utils.util.asyn;

import android.os.Bundle;

/**
 * 跨线程
 */
public interface IAsyn {
	public void doThread();
	
	public void doUI(int type, Object obj, Bundle bundle);
}
