/*
 * Page-tracking payload holding an event name, a props string and a batch of viewed pages. The
 * no-arg constructor leaves all three null, and behaviorItems can only be set, because this class
 * has no getter for it.
 */
package elearning.bean.request;

import elearning.qsxt.common.userbehavior.bean.UserPageInfo;

import java.util.List;

public class TrackPageRequest {
	private String eventName;
	private String props;
	/* pages viewed, posted as one batch */
	private List<UserPageInfo> behaviorItems;

	public TrackPageRequest() {
	}

	public TrackPageRequest(String eventName, String props) {
		this.eventName = eventName;
		this.props = props;
	}

	public String getEventName() {
		return eventName;
	}

	public String getProps() {
		return props;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public void setBehaviorItems(List<UserPageInfo> behaviorItems) {
		this.behaviorItems = behaviorItems;
	}

}
