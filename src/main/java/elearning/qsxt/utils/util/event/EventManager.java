/*
 * Routes string-tagged messages to at most one registered handler per tag, and holds back a
 * message that has no handler until a handler for its tag registers.
 */
package elearning.qsxt.utils.util.event;

import android.os.Bundle;

import java.util.HashMap;

public class EventManager {
	//事件管理器的静态instance
	private static EventManager eventManager;
	//已注册的事件处理器集合
	private HashMap<String, EventHandler> events;
	
	//用于临时缓存未处理的事件消息
	private HashMap<String, Bundle> unconsumeMsgs;
	
	public EventManager(){
		events = new HashMap<String, EventHandler>();
		unconsumeMsgs = new HashMap<String, Bundle>();
	}
	//单例模式
	public static EventManager getIntance() {
		if(eventManager == null){
			eventManager = new EventManager();
		}
		return eventManager;
	}
	/**
	 * 和广播事件一样，事件的发送者只管调用该函数发送事件即可，而事件的接收如何处理完全都是由事件接收者去处理
	 * @param msg 事件的唯一标识
	 */
	public void sendMessage(String msg) {
		sendMessage(msg, null);
	}
	
	/**
	 * 携带额外的数据
	 * @param msg
	 * @param bundle
	 */
	public void sendMessage(String msg, Bundle bundle) {
		boolean consume = send(msg, bundle);//由该方法真正发送事件数据
		if(!consume){
			// Only the latest unconsumed message per tag is kept, and an earlier pending bundle
			// under the same tag is replaced.
			unconsumeMsgs.put(msg, bundle);//将该状态的消息保存下来
		}
	}
	/**
	 * 发送事件的时候，检测是否有对应的接收者，有则调用对应的事件处理器去处理
	 * @param key
	 * @param bundle
	 */
	private boolean send(String key, Bundle bundle) {
		boolean result = false;
		EventHandler temp = events.get(key);
		if(temp != null){//判断当前事件管理器是否已经注册现在正要发送的这一事件，若有才去处理
			temp.handleMessage(bundle);//使用事件接收者去真正处理该事件
			result = true;
		}
		return result;
	}
	/**
	 * 注册需要关注的事件
	 * @param event
	 */
	public void register(EventHandler event) {
		// A new handler replaces any earlier one with the same tag, and a pending message for that
		// tag is delivered to it at once and dropped from the backlog.
		events.put(event.eventTag, event);//需要关注，则去保存该事件到集合中
		if(unconsumeMsgs.containsKey(event.eventTag)){
			send(event.eventTag, unconsumeMsgs.remove(event.eventTag));	
		}
	}
	/**
	 * 注销一个事件
	 * @param event
	 */
	public void unregister(EventHandler event) {
		events.remove(event.eventTag);
	}
}
