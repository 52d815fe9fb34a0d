/*
 * Top search component: a title, a data URL and a Render holding two integers, horizontal and
 * vertical.
 */
package elearning.bean.response.component;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

public class TopSearch extends BaseComponent {

    private String dataUrl;
    private Render render;
    private String title;

    public String getDataUrl() {
        return dataUrl;
    }

    public Render getRender() {
        return render;
    }

    public String getTitle() {
        return title;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setRender(Render render) {
        this.render = render;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Both values are boxed so they can be absent; the getters route them through the one-argument
     * DomainUtil.getSafeInteger, since returning a null Integer as int would throw
     * NullPointerException.
     */
    public static class Render implements Serializable {

        private Integer horizontal;
        private Integer vertical;

        public int getHorizontal() {
            return DomainUtil.getSafeInteger(horizontal);
        }

        public int getVertical() {
            return DomainUtil.getSafeInteger(vertical);
        }

        public void setHorizontal(Integer horizontal) {
            this.horizontal = horizontal;
        }

        public void setVertical(Integer vertical) {
            this.vertical = vertical;
        }

    }
}
