/*
 * Plain holder of one city entry; PinyinComparator and CityAdapter read only the first character
 * of sortLetters and treat null or empty as "#".
 */
package elearning.qsxt.common.homepage.mode;

/**
 * 城市：id、名称，以及按拼音排序用的首字母
 */
public class CityModel {
    private String id;
    private String name;
    private String sortLetters;
    /**
     * Reads false until setCity is called.
     */
    private boolean city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCity() {
        return city;
    }

    public void setCity(boolean city) {
        this.city = city;
    }
}
