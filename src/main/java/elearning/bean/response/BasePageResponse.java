/*
 * Describes a page by name, type, a tracking-behaviour string and a version number. Only the
 * version is boxed, and it is read through DomainUtil.getSafeInteger so that getVersion returns a
 * plain int.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class BasePageResponse {
    private String name;

    /**
     * Kept as one string, and this class does not parse it.
     */
    private String trackBehaviors;

    private String type;

    private Integer version;


    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getTrackBehaviors() {
        return trackBehaviors;
    }

    public void setTrackBehaviors(String trackBehaviors){
        this.trackBehaviors = trackBehaviors;
    }

    public String getType(){
        return this.type;
    }

    public void setType(String type){
        this.type = type;
    }

    public int getVersion() {
        return DomainUtil.getSafeInteger(version);
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
