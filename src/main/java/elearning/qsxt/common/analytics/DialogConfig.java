/*
 * Holds the text and visibility flag that PageTracker checks before reporting a page. Instances
 * come only from Builder, whose build copies its current fields into a new object, so later setter
 * calls on the same builder don't change configs already built. Visibility defaults to true.
 */
package elearning.qsxt.common.analytics;

import elearning.CApplication;

public class DialogConfig {
    public boolean visible = true;
    public String text;

    private DialogConfig() {}

    public static class Builder {
        public String text;
        public boolean visible;

        public Builder() {
            this.visible = true;
        }

        public Builder setTextRes(int id) {
            this.text = CApplication.getAppContext().getString(id);
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DialogConfig build() {
            DialogConfig dialogInfo = new DialogConfig();
            dialogInfo.text = text;
            dialogInfo.visible = visible;
            return dialogInfo;
        }
    }
}
