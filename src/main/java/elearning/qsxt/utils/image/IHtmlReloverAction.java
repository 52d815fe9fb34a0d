/*
 * Contract for resolving image paths against a host and for transforming HTML content.
 */
package elearning.qsxt.utils.image;

public interface IHtmlReloverAction {

    public String getImageUrl(String imagePath);

    public String getHost();

    public String getHtml(String content);
}
