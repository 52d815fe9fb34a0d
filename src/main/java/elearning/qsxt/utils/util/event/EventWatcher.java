/*
 * Callback that EventManager invokes with a message's bundle, which may be null.
 */
package elearning.qsxt.utils.util.event;

import android.os.Bundle;

/**
 * 事件接口
 *
 */
public interface EventWatcher {
	public void handleMessage(Bundle bundle);
}
