/*
 * Holds a chat-room payload: a count of requesting users and a list of voicing-user details, read
 * through accessors with a shortcut for the list's first entry.
 */
package elearning.bean.response.im;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.ChatRoomMessage;

import java.util.List;

public class IMIQBody
{
	private int requestingUserCount;
	private List<ChatRoomMessage.ChatMessageFromDetail> voicingUsers;

	public int getRequestingUserCount()
	{
		return requestingUserCount;
	}

	/**
	 * Returns index 0 of voicingUsers when ListUtil reports the list non-empty, else null, so
	 * callers must null-check the result.
	 */
	public ChatRoomMessage.ChatMessageFromDetail getVoicingUser()
	{
		if (!ListUtil.isEmpty(voicingUsers))
		{
			return voicingUsers.get(0);
		}
		return null;
	}

	public List<ChatRoomMessage.ChatMessageFromDetail> getVoicingUsers()
	{
		return voicingUsers;
	}

	public void setRequestingUserCount(int requestingUserCount)
	{
		this.requestingUserCount = requestingUserCount;
	}

	public void setVoicingUsers(List<ChatRoomMessage.ChatMessageFromDetail> voicingUsers)
	{
		this.voicingUsers = voicingUsers;
	}
}
