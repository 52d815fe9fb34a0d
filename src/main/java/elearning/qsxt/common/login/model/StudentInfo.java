/*
 * Adds a list of third-party account bindings to User, each holding an auth id, names, photo URL
 * and auth type. The list starts empty.
 */
package elearning.qsxt.common.login.model;

import java.util.ArrayList;

public class StudentInfo extends User {
	public ArrayList<ThirdAuth> authList = new ArrayList<ThirdAuth>();

	/**
	 * Non-static inner class, so each instance needs an enclosing StudentInfo to create it.
	 */
	public class ThirdAuth {
		public String authId;
		public String name;
		public String displayName;
		public String photoUrl;
		public int authType;
	}
}
