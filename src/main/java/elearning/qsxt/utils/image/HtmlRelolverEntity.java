/*
 * Bundles one job for HtmlRelolver: the source HTML, the Handler that receives the parsed text,
 * the rewrite hooks and a minimum image height.
 */
package elearning.qsxt.utils.image;

import android.os.Handler;

public class HtmlRelolverEntity {
    public HtmlResolverAction action;
    public Handler callbackHandler;
    public String htmlString;
    public int minHeight;

    public HtmlRelolverEntity(String html, Handler callbackHandler) {
        this(html, callbackHandler, null);
    }

    public HtmlRelolverEntity(String html, Handler callbackHandler, HtmlResolverAction action) {
        this(html, callbackHandler, action, 0);
    }

    public HtmlRelolverEntity(String html, Handler callbackHandler, HtmlResolverAction action, int minHeight) {
        this.minHeight = minHeight;
        this.htmlString = html;
        this.callbackHandler = callbackHandler;
        // A missing action becomes one that passes HTML and image URLs through unchanged, so
        // HtmlRelolver can call it without a null check; the shorter constructors leave minHeight
        // at 0.
        this.action = action == null ? new HtmlResolverAction() {
            @Override
            public String getImageUrl(String url) {
                return url;
            }

            @Override
            public String getHtml(String html) {
                return html;
            }

            @Override
            public String getHost() {
                return null;
            }
        } : action;
    }
}
