package elearning.qsxt.common.titlebar;

/**
 * Listener with empty callbacks: the left text and back icon call onLeftClicked, which by default
 * calls onElementPressed; the right elements call onRightClicked.
 */
public abstract class TitleBarListener implements TitleBar.ElementListener {

    @Override
    public void onLeftClick() {
        onLeftClicked();
    }

    @Override
    public void onRightClick() {
        onRightClicked();
    }

    @Override
    public void onBackClick() {
        onLeftClicked();
    }

    @Override
    public void onSearchTextChanged() {
    }

    public void onLeftClicked() {
        onElementPressed();
    }

    public void onRightClicked() {
    }

    public void onElementPressed() {
    }
}
