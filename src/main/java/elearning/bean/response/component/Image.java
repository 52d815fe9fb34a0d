/*
 * A page component that adds one image URL to the base component fields.
 */
package elearning.bean.response.component;

public class Image extends BaseComponent {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
