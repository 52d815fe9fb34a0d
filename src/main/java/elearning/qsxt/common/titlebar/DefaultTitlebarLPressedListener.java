/*
 * Answers the left, right and drop presses and text edits with empty bodies, so a subclass
 * overrides only what it handles.
 */
package elearning.qsxt.common.titlebar;

public class DefaultTitlebarLPressedListener implements TitleBar.ElementPressedListener {


    @Override
    public void leftPressed() {

    }

    @Override
    public void rightPressed() {

    }

    @Override
    public void dropPressed() {

    }

    @Override
    public void editChanged(CharSequence s) {

    }

}
