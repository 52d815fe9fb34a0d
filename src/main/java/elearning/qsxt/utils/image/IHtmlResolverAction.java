/*
 * Hooks HtmlRelolver uses to rewrite HTML, image URLs and their host.
 */
package elearning.qsxt.utils.image;

public interface IHtmlResolverAction {

    String getImageUrl(String url);

    String getHtml(String html);

    String getHost();
}
