/*
 * Page-level metadata: a name, a type, a version and a list of track behavior strings, all kept as
 * plain mutable fields. It neither extends BaseComponent nor implements Serializable, unlike the
 * component classes in this package.
 */
package elearning.bean.response.component;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class BasePageResponse {

    private String name;
    private List<String> trackBehaviors;
    private String type;
    private Integer version;

    public String getName() {
        return name;
    }

    public List<String> getTrackBehaviors() {
        return trackBehaviors;
    }

    public String getType() {
        return type;
    }

    /**
     * version is a nullable Integer while the getter returns int, so it goes through
     * DomainUtil.getSafeInteger; returning the field directly would throw NullPointerException on
     * unboxing when it is unset.
     */
    public int getVersion() {
        return DomainUtil.getSafeInteger(version);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrackBehaviors(List<String> trackBehaviors) {
        this.trackBehaviors = trackBehaviors;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
