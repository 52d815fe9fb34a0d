/*
 * Contract for reading a user's id, login id, name and password and for checking whether the user
 * is logged out. User implements it.
 */
package elearning.qsxt.common.login.model;

public interface IUser {
	public String getId();

	public boolean isLogout();

	public String getLoginId();

	public String getName();

	public String getPassword();
}
