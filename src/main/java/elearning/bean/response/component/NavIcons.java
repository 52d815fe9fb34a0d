/*
 * Navigation icon strip: a list of Item entries, each with a link, an image and a title, plus one
 * IconMore entry with its own image, title and position index. Both nested classes implement
 * Serializable like the outer component, so the whole object graph can be serialized together.
 */
package elearning.bean.response.component;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.List;

public class NavIcons extends BaseComponent {

    private IconMore iconMore;
    private List<Item> items;

    public IconMore getIconMore() {
        return iconMore;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setIconMore(IconMore iconMore) {
        this.iconMore = iconMore;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * One navigation entry; unlike IconMore it carries its own href.
     */
    public static class Item implements Serializable {
        private String href;
        private String imageUrl;
        private String title;

        public String getHref() {
            return href;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class IconMore implements Serializable {
        /**
         * IconMore has no href field, so this fixed string is the only href value the class
         * exposes.
         */
        public static final String HREF = "HREF_OF_ICON_MORE";

        private String imageUrl;
        private Integer index;
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * index is a nullable Integer; routing it through DomainUtil.getSafeInteger avoids the
         * NullPointerException that unboxing a null field in a plain return would throw.
         */
        public int getIndex() {
            return DomainUtil.getSafeInteger(index);
        }

        public String getTitle() {
            return title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
