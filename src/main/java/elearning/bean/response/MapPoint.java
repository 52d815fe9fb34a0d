/*
 * Holds a point's id and x and y coordinates as a mutable response bean; setters store values
 * unchanged, while each getter returns its field through a DomainUtil helper.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class MapPoint {
    private Integer id;
    private Double x;
    private Double y;

    public Integer getId() {
        return DomainUtil.getSafeInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getX() {
        return DomainUtil.getSafeDouble(x);
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return DomainUtil.getSafeDouble(y);
    }

    public void setY(Double y) {
        this.y = y;
    }
}
