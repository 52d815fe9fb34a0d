/*
 * Callback that reports the position of a clicked list item.
 */
package elearning.qsxt.utils.view.recyclerview.menuinterface;

public interface OnItemClickListener {

    public void onItemClick(int position);
}
