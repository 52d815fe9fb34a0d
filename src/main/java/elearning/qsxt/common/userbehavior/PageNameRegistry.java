/*
 * Looks up page statistics names through PageRegistry and turns the DialogConfig found there into
 * a PageConfig.
 */
package elearning.qsxt.common.userbehavior;

import android.text.TextUtils;

import elearning.qsxt.common.analytics.DialogConfig;
import elearning.qsxt.common.analytics.PageRegistry;

/**
 * 页面统计名称：按页面类名查 PageRegistry 中登记的名称
 */
public class PageNameRegistry {

    /**
     * 未登记的页面返回 null；名称为空或登记为不可见时不统计
     */
    public static PageConfig getPageInfo(Object page) {
        DialogConfig config = PageRegistry.findPageInfo(page);
        if (config == null) {
            return null;
        }
        // Example: text "" with visible true gives enabled false, and text "Home" with visible
        // false also gives false; only a non-empty, visible name is enabled.
        return new PageConfig.Builder()
                .setName(config.text)
                .setEnabled(config.visible && !TextUtils.isEmpty(config.text))
                .build();
    }

    /**
     * Passes straight through to PageRegistry, without the visibility and empty-name check above.
     */
    public static String getPageName(Object page) {
        return PageRegistry.getPageName(page);
    }
}
