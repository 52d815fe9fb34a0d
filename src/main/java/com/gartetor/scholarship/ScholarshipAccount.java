package com.gartetor.scholarship;

/**
 * The book store account of the current user. The host app supplies who that is through a
 * Bridge; with none set, there is no user and every value is null.
 */
public class ScholarshipAccount {

	/**
	 * What the host app tells about its signed-in user.
	 */
	public interface Bridge {
		String getUserId();

		String getUserName();

		String getEmail();
	}

	private static final ScholarshipAccount INSTANCE = new ScholarshipAccount();

	private Bridge bridge;

	public static ScholarshipAccount getInstance() {
		return INSTANCE;
	}

	public void setBridge(Bridge bridge) {
		this.bridge = bridge;
	}

	public String getUserId() {
		return bridge != null ? bridge.getUserId() : null;
	}

	public String getUserName() {
		return bridge != null ? bridge.getUserName() : null;
	}

	public String getSavedEmail() {
		return bridge != null ? bridge.getEmail() : null;
	}
}
