/*
 * Pairs a knowledge-map image URL with its point data; both are plain strings, and the points are
 * not parsed here, so callers must decode that text themselves.
 */
package elearning.bean.response;

public class KnowledgesMapResponse {

    /**
     * mapImage : 图片url
     * mapPoints : 一组点的信息{"x":700, "y":400, "id":100010}
     */

    private String mapImage;
    private String mapPoints;

    public String getMapImage() {
        return mapImage;
    }

    public String getMapPoints() {
        return mapPoints;
    }

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    public void setMapPoints(String mapPoints) {
        this.mapPoints = mapPoints;
    }
}
