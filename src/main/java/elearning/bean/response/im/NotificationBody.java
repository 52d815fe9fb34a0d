/*
 * Models a notification with a Type tag and a chat-room Detail whose DetailConfig carries
 * permission flags. The convenience methods on the outer class walk from detail to config or
 * status and answer false at the first missing link, so callers can query flags without their own
 * null checks. Detail and DetailConfig are inner, non-static classes, so each instance is tied to
 * an enclosing NotificationBody.
 */
package elearning.bean.response.im;

public class NotificationBody
{
	private Detail detail;
	private Type type;

	public Detail getDetail()
	{
		return detail;
	}

	public Type getType()
	{
		return type;
	}

	/**
	 * False when detail or its config is absent; only a present config reports its own flag.
	 */
	public boolean isAllowChat()
	{
		if (getDetail() != null
			&& getDetail().getConfig() != null)
		{
			return getDetail().getConfig().isAllowChat();
		}
		return false;
	}

	public boolean isAllowRequestVoice()
	{
		if (getDetail() != null
			&& getDetail().getConfig() != null)
		{
			return getDetail().getConfig().isAllowRequestVoice();
		}
		return false;
	}

	/**
	 * A null detail, a null status or an OPEN status all yield false; only an explicit CLOSED
	 * counts.
	 */
	public boolean isChatRoomClosed()
	{
		return getDetail() != null
			&& getDetail().getStatus() == ChatRoomStatus.CLOSED;
	}

	/**
	 * Plain reference comparison on the enum constant; a null type gives false.
	 */
	public boolean isChatRoomUpdate()
	{
		return getType() == Type.CHAT_ROOM_UPDATED;
	}

	public void setDetail(Detail detail)
	{
		this.detail = detail;
	}

	public void setType(Type type)
	{
		this.type = type;
	}

	public class DetailConfig
	{
		private boolean allowChat;
		private boolean allowRequestVoice;

		public boolean isAllowChat()
		{
			return allowChat;
		}

		public boolean isAllowRequestVoice()
		{
			return allowRequestVoice;
		}

		public void setAllowChat(boolean allowChat)
		{
			this.allowChat = allowChat;
		}

		public void setAllowRequestVoice(boolean allowRequestVoice)
		{
			this.allowRequestVoice = allowRequestVoice;
		}
	}

	public class Detail
	{
		private DetailConfig config;
		private String id;
		private String name;
		private String onGoingInteraction;
		private ChatRoomStatus status;

		public DetailConfig getConfig()
		{
			return config;
		}

		public String getId()
		{
			return id;
		}

		public String getName()
		{
			return name;
		}

		public String getOnGoingInteraction()
		{
			return onGoingInteraction;
		}

		public ChatRoomStatus getStatus()
		{
			return status;
		}

		public void setConfig(DetailConfig config)
		{
			this.config = config;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setOnGoingInteraction(String onGoingInteraction)
		{
			this.onGoingInteraction = onGoingInteraction;
		}

		public void setStatus(ChatRoomStatus status)
		{
			this.status = status;
		}
	}

	public enum ChatRoomStatus
	{
		OPEN,
		CLOSED
	}

	public enum Type
	{
		CHAT_ROOM_UPDATED
	}
}
