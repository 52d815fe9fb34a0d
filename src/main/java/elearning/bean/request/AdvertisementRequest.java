/*
 * Holds the ad slot to request as a single position, set by the constructor and readable or
 * replaceable through its accessors.
 */
package elearning.bean.request;

public class AdvertisementRequest {
    private Integer position;

    /**
     * position: 1 = the main screen, 2 = the course list.
     */
    public AdvertisementRequest(int position) {
        // The int argument is boxed here, so a new request never holds null; only
        // setPosition(null) can clear it.
        this.position = position;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
