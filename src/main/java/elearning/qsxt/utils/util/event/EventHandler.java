/*
 * Registers itself during construction, so a pending message can reach handleMessage before
 * subclass constructors finish.
 */
package elearning.qsxt.utils.util.event;

/**
 * 事件处理抽象类
 * 用于绑定事件和注册事件
 */
public abstract class EventHandler implements EventWatcher {
	public String eventTag;

	public EventHandler(String eventTag) {
		this.eventTag = eventTag;
		EventManager.getIntance().register(this);//在事件管理器中注册该事件
	}

}
