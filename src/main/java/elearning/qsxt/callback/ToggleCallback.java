/*
 * Lets callers switch the loading and editable states on or off.
 */
package elearning.qsxt.callback;

public interface ToggleCallback {
    void setLoading(boolean fLoading);

    void setEditable(boolean fEdit);
}
