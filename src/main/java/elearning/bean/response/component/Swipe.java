/*
 * Swipe component: a list of Items, each pointing at content by id and type with an image, plus
 * autoplay, duration, looping, indicator and touch settings and a Render giving size and style.
 * The getters convert the boxed settings to primitives through DomainUtil with explicit defaults.
 * getLoop also checks the items list, so whether the swipe loops depends on how many items are set
 * as well as on the loop flag.
 */
package elearning.bean.response.component;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.io.Serializable;
import java.util.List;

public class Swipe extends BaseComponent {

    private Integer autoplay;
    private Integer duration;
    private Integer initialItem;
    private List<Items> items;
    private Boolean loop;
    private Render render;
    private Boolean showIndicators;
    private Boolean touchable;

    public int getAutoplay() {
        return DomainUtil.getSafeInteger(autoplay, 0);
    }

    public int getDuration() {
        // Reads as 1000 when duration is unset, while autoplay and initialItem read as 0.
        return DomainUtil.getSafeInteger(duration, 1000);
    }

    public int getInitialItem() {
        return DomainUtil.getSafeInteger(initialItem, 0);
    }


    public List<Items> getItems() {
        return items;
    }

    /**
     * Looping is refused for fewer than two items whatever loop holds: with one item and loop set
     * to true this returns false, while with three items and loop unset it returns the default
     * true.
     */
    public boolean getLoop() {
        if (ListUtil.isEmpty(items) || items.size() <= 1) {
            return false;
        }
        return DomainUtil.getSafeBoolean(loop, true);
    }

    public Render getRender() {
        return render;
    }

    public boolean getShowIndicators() {
        // Indicators default to on, and touchable below defaults to off.
        return DomainUtil.getSafeBoolean(showIndicators, true);
    }

    public boolean getTouchable() {
        return DomainUtil.getSafeBoolean(touchable, false);
    }

    public void setAutoplay(Integer autoplay) {
        this.autoplay = autoplay;
    }


    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setInitialItem(Integer initialItem) {
        this.initialItem = initialItem;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setLoop(Boolean loop) {
        this.loop = loop;
    }

    public void setRender(Render render) {
        this.render = render;
    }

    public void setShowIndicators(Boolean showIndicators) {
        this.showIndicators = showIndicators;
    }

    public void setTouchable(Boolean touchable) {
        this.touchable = touchable;
    }


    /**
     * width and height are primitive ints, so they read as 0 when never set, unlike the boxed
     * fields of the outer class.
     */
    public static class Render implements Serializable {
        private int height;
        private String style;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getStyle() {
            return style;
        }

        public int getWidth() {
            return width;
        }


        public void setHeight(int height) {
            this.height = height;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * One slide: contentId and contentType identify the content it points at, and imageUrl gives
     * its picture.
     */
    public static class Items implements Serializable {

        private String contentId;
        private String contentType;
        private String imageUrl;

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

}
