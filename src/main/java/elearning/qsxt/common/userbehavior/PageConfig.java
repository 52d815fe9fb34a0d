/*
 * Holds a tracked page's name and whether its enter and stay events are reported. Instances come
 * only from Builder, whose build copies the builder's current values into a new object, so later
 * builder changes don't reach configs already built.
 */
package elearning.qsxt.common.userbehavior;

import androidx.annotation.StringRes;

import elearning.CApplication;

public class PageConfig {

    /**
     * 页面名称。
     */
    public String name;
    /**
     * 是否打开页面统计。
     */
    public boolean enabled = true;

    private PageConfig() {
    }

    public static class Builder {

        public String name;
        public boolean enabled = true;

        /**
         * 从 R.string 取名字。
         */
        public Builder setNameRes(@StringRes int id) {
            // The name is resolved once, through the application context, at the moment this is
            // called.
            this.name = CApplication.getAppContext().getString(id);
            return this;
        }

        /**
         * 使用固定名称。
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * 默认为开 {@code true}，关使用 {@code false}。
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public PageConfig build() {
            PageConfig config = new PageConfig();
            config.name = this.name;
            config.enabled = this.enabled;
            return config;
        }
    }
}
