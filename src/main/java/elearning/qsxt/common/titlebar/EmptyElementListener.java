/*
 * Implements TitleBar.ElementListener with callbacks that do nothing, so a subclass overrides only
 * the clicks it handles.
 */
package elearning.qsxt.common.titlebar;

public class EmptyElementListener implements TitleBar.ElementListener {

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onSearchTextChanged() {

    }

}
