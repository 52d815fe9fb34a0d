/*
 * Describes the installed app for an update check: its name, a numeric version and a client type.
 * Each field is null until its setter runs.
 */
package elearning.bean.request;

public class CheckAppUpdatesRequest {
    private String name;
    /**
     * Boxed, so unboxing a version that was never set throws NullPointerException.
     */
    private Integer version;
    private Integer clientType;

    public String getName() {
        return name;
    }

    public Integer getVersion() {
        return version;
    }

    public Integer getClientType() {
        return clientType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }
}
