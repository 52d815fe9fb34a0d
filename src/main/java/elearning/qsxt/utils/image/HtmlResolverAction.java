package elearning.qsxt.utils.image;

public abstract class HtmlResolverAction implements IHtmlResolverAction {
    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getHtml(String html) {
        return html;
    }

    @Override
    public String getImageUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return getHost() + url;
        }
        return url;
    }
}
