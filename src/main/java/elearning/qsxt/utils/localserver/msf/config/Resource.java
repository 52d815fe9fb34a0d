/*
 * One node of a course resource tree: children sit in resources and their kind in resourceType.
 * Free-form properties live in propertyBag, created on the first putParam. The lookup methods scan
 * direct children only, skip null entries and compare types ignoring case. Serializable, so
 * instances can be stored and restored as Java objects.
 */
package elearning.qsxt.utils.localserver.msf.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>资源, 黑盒对象</b><br>
 * 内容：<br>
 * 课程的Object, 说了想留一个黑盒，各种值不能随便做解析哦<br>
 */
public class Resource implements Serializable {

    /**
     * Used as a propertyBag key, not as a resourceType: getResourceByCategory matches children by
     * the value stored under it.
     */
    public static final String RESOURCE_CATEGORY_CATEGORY = "Category";
    public static final String RESOURCE_CATEGORY_CXEBOOK = "CXEBook"; //辅导材料

    /**
     * Changing this value makes previously serialized Resource objects fail to deserialize.
     */
    private static final long serialVersionUID = -266898546353235240L;

    /**
     * 资源的相对路径
     * <p/>
     * 如：/images/mac/back.png
     */
    public String referencePath;

    //此处需要解析前备份原来xml中Resource节点的值
    public String contentBackup = "";
    /**
     * 课程层次ID
     */
    public String id;

    public String teachplanCourseId;

    /**
     * 资源的顺序
     */
    public int sequence = -1;

    /**
     * 资源的类型
     * <p/>
     * 分为导航相关、SCO和普通类型
     */
    public String resourceType;

    /**
     * 资源名称
     */
    public String title;

    /**
     * 资源内容
     */
    public String content;

    /**
     * m3u8视频内容
     */
    public String m3u8Content;

    public String m3u8Size;

    /**
     * 资源包含的文件
     */
    public List<String> referenceIds;

    /**
     * 属性包
     */
    public Map<String, String> propertyBag = null;

    /**
     * 资源包含的资源
     */
    public Resource[] resources;

    /**
     * 用户对课程学习的开始时间
     */
    public long satrtTime = 0;

    /**
     * 用户对课程学习的结束时间
     */
    public long endTime = 0;

    /**
     * 是否存在指定项
     *
     * @param name
     * @return
     */
    public boolean containsKey(String name) {
        // Returns false rather than throwing when no property has been set yet.
        return propertyBag == null ? false : propertyBag.containsKey(name);
    }

    /**
     * 单个设置属性
     *
     * @param key
     * @param value
     */
    public void putParam(String key, String value) {
        // The map is created on first use; putting an existing key replaces its value.
        if (this.propertyBag == null) {
            this.propertyBag = new HashMap<String, String>();
        }
        this.propertyBag.put(key, value);
    }

    /**
     * 获得指定属性
     *
     * @param key
     * @return
     */
    public String getParam(String key) {
        // Null means either no property bag yet, no such key, or a key stored with a null value;
        // the three cases look alike.
        return propertyBag == null ? null : propertyBag.get(key);
    }

    /**
     * 获取该类型的所有资源
     *
     * @param type
     * @return
     */
    public Resource[] GetResourcesByType(String type) {
        // A null type returns the children array itself, nulls included, so changes to it affect
        // this Resource.
        if (type == null) {
            return resources;
        }
        // Without children the result is null, not an empty array.
        if (resources == null) {
            return null;
        }
        // The result is a new array in child order; children whose resourceType is null never
        // match, since equalsIgnoreCase(null) is false.
        ArrayList<Resource> list = new ArrayList<Resource>();
        for (int i = 0; i < resources.length; i++) {

            if (resources[i] != null) {
                if (type.equalsIgnoreCase(resources[i].resourceType)) {
                    list.add(resources[i]);
                }
            }
        }
        return list.toArray(new Resource[list.size()]);
    }

    /**
     * 获取该类型以外的所有资源
     *
     * @param type
     * @return
     */
    public Resource[] GetResourcesWithoutType(String type) {
        // Mirrors GetResourcesByType, except that children with a null resourceType are kept here,
        // because their comparison is false.
        if (type == null) {
            return resources;
        }
        if (resources == null) {
            return null;
        }
        ArrayList<Resource> list = new ArrayList<Resource>();
        for (int i = 0; i < resources.length; i++) {

            if (resources[i] != null) {
                if (!type.equalsIgnoreCase(resources[i].resourceType)) {
                    list.add(resources[i]);
                }
            }
        }
        return list.toArray(new Resource[list.size()]);
    }

    /**
     * 获取该类型资源
     *
     * @param type
     * @return
     */
    public Resource GetResourceByType(String type) {
        // Returns the first matching child in array order.
        if (resources != null) {
            for (int i = 0; i < resources.length; i++) {
                if (resources[i] != null) {
                    if (type.equalsIgnoreCase(resources[i].resourceType)) {
                        return resources[i];
                    }

                }
            }
        }
        return null;
    }

    public boolean containsType(String type) {
        // True exactly when GetResourceByType would return a child for the same type.
        if (resources != null) {
            for (int i = 0; i < resources.length; i++) {
                if (resources[i] != null) {
                    if (type.equalsIgnoreCase(resources[i].resourceType)) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    public Resource getResourceByCategory(String category) {
        // Matches on the Category property value, ignoring case, and returns the first child that
        // matches.
        if (resources != null) {
            for (int i = 0; i < resources.length; i++) {
                if (resources[i] != null) {
                    if (resources[i].containsKey(RESOURCE_CATEGORY_CATEGORY)) {
                        if (resources[i].getParam(RESOURCE_CATEGORY_CATEGORY).equalsIgnoreCase(category)) {
                            return resources[i];
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * 返回不是辅助材料的资源数组
     *
     * @return
     */
    public Resource[] getCoursewareResources() {
        // Keeps every non-null child whose type is not CXEBook, including children with no type at
        // all.
        if (resources == null) {
            return null;
        }
        ArrayList<Resource> list = new ArrayList<Resource>();
        for (int i = 0; i < resources.length; i++) {
            if (resources[i] == null) {
                continue;
            }
            if (!RESOURCE_CATEGORY_CXEBOOK.equalsIgnoreCase(resources[i].resourceType)) {
                list.add(resources[i]);
            }
        }
        return list.toArray(new Resource[list.size()]);
    }

    @Override
    public String toString() {
        // Children, teachplanCourseId and the start and end times are left out of the text.
        return "Resource [referencePath=" + referencePath + ", contentBackup=" + contentBackup + ", id=" + id + ", sequence=" + sequence + ", resourceType=" + resourceType + ", title="
                + title + ", content=" + content + ", m3u8Content=" + m3u8Content + ", m3u8Size=" + m3u8Size + ", referenceIds=" + referenceIds + ", propertyBag=" + propertyBag + "]";
    }

}
