/*
 * Node of a resource tree built from course XML: recognised child elements fill the public fields
 * and any other element is kept as a name/text pair in propertyBag. The lookup methods filter the
 * resources array by type, case-insensitively, skipping null children. As a DownloadGroup it
 * reports the course files behind referenceIds, which initial() resolves once from the current
 * course's file system; until then the download list is empty.
 */
package elearning.qsxt.utils.course.model;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.common.AppState;
import elearning.qsxt.common.download.DownloadGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个Xml文件element的序列化
 */
public class Resource2 implements Serializable, DownloadGroup {

	private static final long serialVersionUID = -266898546353235240L;

	/**
	 * CacheManager rewrites this to a resolved path; contentBackup keeps the text as parsed.
	 */
	public String content;

	public String referencePath;

	public String id;

	public String resourceType;

	public String title;

	public Resource2[] resources;

	public List<String> referenceIds;

	public String teachplanCourseId;

	public String contentBackup = "";

	/**
	 * Stays -1 when the XML has no Sequence element.
	 */
	public int sequence = -1;

	/**
	 * Created lazily by putParam, so getParam and hasParam treat null as having no params.
	 */
	public Map<String, String> propertyBag = null; // 非相关元素

	public long endTime = 0; // 结束时间

	public static final String RESOURCE_CATEGORY_CATEGORY = "Category";

	/**
	 * 配置项中是否含有某个参数
	 */

	private boolean hasParam(String cate) {
		return propertyBag == null ? false : propertyBag.containsKey(cate);
	}

	/**
	 * 根据类型获取子Resource
	 * 
	 * @param resourceType
	 *            资源类型
	 */
	public Resource2 GetResourceByType(String resourceType) {

		if (resources == null) {
			return null;

		}

		for (Resource2 r : resources) {
			if (r != null && resourceType.equalsIgnoreCase(r.resourceType)) {
				return r;

			}

		}
		return null;

	}

	/**
	 * 根据类型获子Resources
	 * 
	 * @param resourceType
	 *            资源类型
	 */
	public Resource2[] GetResourcesByType(String resourceType) {
		// A null type returns the children array itself rather than a filtered array.
		if (resourceType == null) {
			return resources;

		}

		if (resources == null) {
			return null;

		}

		ArrayList<Resource2> rs = new ArrayList<Resource2>();
		for (Resource2 r : resources) {
			if (r != null && resourceType.equalsIgnoreCase(r.resourceType)) {
				rs.add(r);

			}

		}

		Resource2[] array = new Resource2[rs.size()];
		return rs.toArray(array);
	}

	/**
	 * 获取不属于该类型的子Resources
	 * 
	 * @param resourceType
	 *            资源类型
	 */
	public Resource2[] GetResourcesWithoutType(String resourceType) {
		// Keeps children whose type differs, including children with a null type.
		if (resourceType == null) {
			return resources;

		}

		if (resources == null) {
			return null;

		}

		ArrayList<Resource2> rs = new ArrayList<Resource2>();
		for (Resource2 r : resources) {
			if (r != null && !resourceType.equalsIgnoreCase(r.resourceType)) {
				rs.add(r);

			}

		}

		Resource2[] array = new Resource2[rs.size()];
		return rs.toArray(array);

	}

	/**
	 * 判断是否含有某种类型的Resource
	 * 
	 * @param resourceType
	 *            资源类型
	 */
	public boolean containsType(String resourceType) {
		if (resources == null) {
			return false;

		}

		for (Resource2 r : resources) {
			if (r != null && resourceType.equalsIgnoreCase(r.resourceType)) {
				return true;

			}

		}

		return false;

	}

	/**
	 * Every child except CXEBook types; children with a null type are kept.
	 */
	public Resource2[] getCoursewareResources() {
		if (resources == null) {
			return null;

		}

		ArrayList<Resource2> rs = new ArrayList<Resource2>();
		for (Resource2 r : resources) {
			if (r != null && !"CXEBook".equalsIgnoreCase(r.resourceType)) {
				rs.add(r);

			}

		}

		Resource2[] array = new Resource2[rs.size()];
		return rs.toArray(array);

	}

	/**
	 * Same list for getDownloadItems and getFSFiles; cleared and filled only by initial().
	 */
	private final List<CourseFile> downloadFiles = new ArrayList<CourseFile>();

	// 加锁，初始化只进行一次
	private boolean initialized = false;

	@Override
	public List<CourseFile> getDownloadItems() {
		return downloadFiles;

	}
	
	@Override
	public String getDownloadKey() {
		// With references the key is id plus the list's hashCode, which depends on element order,
		// so the same ids in another order give a different key; with none it is the bare id.
		if (!ListUtil.isEmpty(referenceIds)) {
			int referenceTotal = referenceIds.hashCode();
			return id + "_" + referenceTotal;
		}
		return id;
	}

	public List<CourseFile> getFSFiles() {
		return downloadFiles;
	}

	public String getParam(String name) {
		return propertyBag == null ? null : propertyBag.get(name);
	}

	public Resource2 getResourceByCategory(String category) {
		if (resources == null) {
			return null;
		}

		for (Resource2 r : resources) {
			// Compares the Category param case-insensitively; children without that param are
			// skipped.
			if (r != null && r.hasParam(RESOURCE_CATEGORY_CATEGORY) && r.getParam(RESOURCE_CATEGORY_CATEGORY).equalsIgnoreCase(category)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Reads the current course at call time. If there is none the list stays empty, yet
	 * initialized is still set, so later calls do not retry.
	 */
	public synchronized void initial() {
		if (initialized) {
			return;
		}
		
		final Course course = AppState.getCurrentCourse();

		final List<String> deps = referenceIds;
		downloadFiles.clear();
		if (course != null) {
			downloadFiles.addAll(course.fileSystem.resolveFiles(deps));
		}
		initialized = true;
	}

	public void putParam(String name, String value) {
		if (propertyBag == null) {
			propertyBag = new HashMap<String, String>();

		}
		propertyBag.put(name, value);
	}

	@Override
	public String toString() {
		return "Resource [referencePath=" + referencePath + ", contentBackup="
				+ contentBackup + ", id=" + id + ", sequence=" + sequence
				+ ", resourceType=" + resourceType + ", title=" + title
				+ ", content=" + content + ", referenceIds=" + referenceIds
				+ ", propertyBag=" + propertyBag + "]";
	}
}
