/*
 * Content block used by OpenClass, RecommendList, the items of RecommendTabs and ResourceArea: a
 * data URL, a size, a show-more flag and a Render describing the card style and which card parts
 * appear. Nullable wrapper fields are converted to primitives in the getters through DomainUtil,
 * so callers never unbox a null themselves. Render.renderShowAll builds a ready-made render with
 * the CATALOG_COURSE_IMAGE style and an Element from Element.elementShowAll, which switches every
 * part on.
 */
package elearning.bean.response.component;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

public class RecommendContent implements Serializable {

    private String dataUrl;
    private Render render;
    /**
     * Boxed so an absent value can stay null; getShowMore converts it.
     */
    private Boolean showMore;
    private Integer size;

    public String getDataUrl() {
        return dataUrl;
    }

    public Render getRender() {
        return render;
    }

    /**
     * Uses the one-argument DomainUtil.getSafeBoolean, so the value for an unset flag is whatever
     * that helper chooses; getSize, by contrast, passes its default explicitly.
     */
    public boolean getShowMore() {
        return DomainUtil.getSafeBoolean(showMore);
    }

    /**
     * 0 is passed as the default argument; returning the Integer field directly would throw
     * NullPointerException on unboxing when size is unset.
     */
    public int getSize() {
        return DomainUtil.getSafeInteger(size, 0);
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setRender(Render render) {
        this.render = render;
    }

    public void setShowMore(Boolean showMore) {
        this.showMore = showMore;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * Card rendering settings: style is a free string, with the constants below giving the named
     * style values, and elements switches individual card parts on or off.
     */
    public static class Render implements Serializable {

        /**
         * Style that renderShowAll applies.
         */
        public static final String CATALOG_COURSE_IMAGE = "CatalogCourseImage";
        public static final String CATALOG_COURSE_LEFT_IMAGE = "CatalogCourseLeftImage";
        public static final String CATALOG_COURSE_NO_IMAGE = "CatalogCourseNoImage";// 没有图片
        public static final String CATALOG_COURSE_TOP_IMAGE = "CatalogCourseTopImage";//图片在上方

        /**
         * Holds one Element object whose flags control the individual card parts.
         */
        private Element elements;
        private String style;

        /**
         * Factory for a fully populated render with the image style and every part flag on; each
         * call creates new Render and Element instances, so a caller can change the result without
         * affecting other callers.
         */
        public static Render renderShowAll() {
            Render render = new Render();
            render.setElements(Element.elementShowAll());
            render.setStyle(CATALOG_COURSE_IMAGE);
            return render;
        }

        public Element getElements() {
            return elements;
        }

        public String getStyle() {
            return style;
        }

        public void setElements(Element elements) {
            this.elements = elements;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        /**
         * Visibility flags for the parts of a course card, plus a tagLimit count; all are boxed so
         * an unset value stays null and the getters decide what it reads as.
         */
        public static class Element implements Serializable {
            private Boolean document;
            private Boolean duration;
            private Boolean institution;
            private Boolean nicknamePhoto;
            private Boolean popularity;
            private Boolean price;
            private Boolean resource;
            private Boolean tag;
            private Integer tagLimit;
            private Boolean thumbnail;

            /**
             * Sets all nine boolean flags to true and tagLimit to 10 on a new instance, giving the
             * show-everything preset that renderShowAll uses.
             */
            public static Element elementShowAll() {
                Element element = new Element();
                element.document = true;
                element.duration = true;
                element.tag = true;
                element.tagLimit = 10;
                element.resource = true;
                element.popularity = true;
                element.duration = true;
                element.price = true;
                element.thumbnail = true;
                element.popularity = true;
                element.institution = true;
                element.tag = true;
                element.document = true;
                element.nicknamePhoto = true;
                element.document = true;
                element.resource = true;
                return element;
            }

            /**
             * Only document uses the one-argument getSafeBoolean; every other flag getter in this
             * class passes false as the default argument.
             */
            public boolean getDocument() {
                return DomainUtil.getSafeBoolean(document);
            }

            public boolean getDuration() {
                return DomainUtil.getSafeBoolean(duration, false);
            }

            public boolean getInstitution() {
                return DomainUtil.getSafeBoolean(institution, false);
            }

            public boolean getNicknamePhoto() {
                return DomainUtil.getSafeBoolean(nicknamePhoto, false);
            }

            public boolean getPopularity() {
                return DomainUtil.getSafeBoolean(popularity, false);
            }

            public boolean getPrice() {
                return DomainUtil.getSafeBoolean(price, false);
            }

            public boolean getResource() {
                return DomainUtil.getSafeBoolean(resource, false);
            }

            public boolean getTag() {
                return DomainUtil.getSafeBoolean(tag, false);
            }

            /**
             * Reads as 0 when unset through the explicit default argument; elementShowAll sets it
             * to 10.
             */
            public int getTagLimit() {
                return DomainUtil.getSafeInteger(tagLimit, 0);
            }

            public boolean getThumbnail() {
                return DomainUtil.getSafeBoolean(thumbnail, false);
            }

            public void setDocument(Boolean document) {
                this.document = document;
            }

            public void setDuration(Boolean duration) {
                this.duration = duration;
            }

            public void setInstitution(Boolean institution) {
                this.institution = institution;
            }

            public void setNicknamePhoto(Boolean nicknamePhoto) {
                this.nicknamePhoto = nicknamePhoto;
            }

            public void setPopularity(Boolean popularity) {
                this.popularity = popularity;
            }

            public void setPrice(Boolean price) {
                this.price = price;
            }

            public void setResource(Boolean resource) {
                this.resource = resource;
            }

            public void setTag(Boolean tag) {
                this.tag = tag;
            }

            public void setTagLimit(Integer tagLimit) {
                this.tagLimit = tagLimit;
            }

            public void setThumbnail(Boolean thumbnail) {
                this.thumbnail = thumbnail;
            }


        }
    }
}
