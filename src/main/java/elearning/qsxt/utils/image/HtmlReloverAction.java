/*
 * Gives IHtmlReloverAction defaults: absolute http or https image paths pass through, other paths
 * get getHost() prefixed, which stays empty until a subclass overrides it, and HTML is returned
 * unchanged.
 */
package elearning.qsxt.utils.image;

public abstract class HtmlReloverAction implements IHtmlReloverAction {

    @Override
    public String getImageUrl(String imagePath) {
        if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
            return imagePath;
        }
        return getHost()+imagePath;
    }


    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getHtml(String content) {
        return content;
    }
}
