/*
 * Package-private contract for views that take one title bar click listener; CustomTitleBar
 * implements it.
 */
package elearning.qsxt.common.customtitlebar;

interface ItemClickListenerHost {
    void setOnItemClickListener(CustomTitleBar.OnTitleBarItemClickListener listener);
}
