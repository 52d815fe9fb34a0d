/*
 * Catalog search parameters: a keyword, a catalog type, category, year and subject filters, a sort
 * code, a city, paging values, and live-status and id lists. Filters can be set one at a time or
 * all together from a map of selected conditions, which also turns a sort label into a numeric
 * code through getSortType. keepKeywordClone returns a new request that keeps only the keyword.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SearchCatalogRequest implements Serializable {
	private String keyword;
	private Integer catalogType;
	private String cats;
	private String year;
	private String subjects;
	private Integer sort;
	private String city;
	private Integer pageIndex;
	private Integer pageSize;
	private List<Integer> liveStatus;
	private List<String> ids;
	private boolean withFilter = true;

	public SearchCatalogRequest() {
	}

	public SearchCatalogRequest(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Maps a sort label to a code: "最新" gives 1, "热度" gives 2, and any other value gives 0. Null
	 * also gives 0, because the literal is the receiver of equals.
	 */
	private int getSortType(String sortType) {
		if ("最新".equals(sortType)) {
			return 1;
		} else if ("热度".equals(sortType)) {
			return 2;
		}

		return 0;
	}

	public Integer getCatalogType() {
		return DomainUtil.getSafeInteger(catalogType);
	}

	public String getCats() {
		return cats;
	}

	public String getCity() {
		return city;
	}

	public List<String> getIds() {
		return ids;
	}

	public String getKeyword() {
		return keyword;
	}

	public List<Integer> getLiveStatus() {
		return liveStatus;
	}

	public Integer getPageIndex() {
		return pageIndex;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public int getSort() {
		return DomainUtil.getSafeInteger(sort);
	}

	public String getSubjects() {
		return subjects;
	}

	public String getYear() {
		return year;
	}

	public boolean isWithFiletr() {
		return withFilter;
	}

	/**
	 * Only keyword is set on the copy, so withFilter is true and every filter, paging value and
	 * sort is null.
	 */
	public SearchCatalogRequest keepKeywordClone() {
		SearchCatalogRequest cloneSearchCatalogRequest = new SearchCatalogRequest();
		cloneSearchCatalogRequest.setKeyword(keyword);

		return cloneSearchCatalogRequest;
	}

	public void setCatalogType(Integer catalogType) {
		// Stores 0 as null, so a catalog type of 0 and an unset one are held the same way.
		this.catalogType = catalogType == null || catalogType == 0 ? null
				: catalogType;
	}

	public void setCats(String cats) {
		this.cats = cats;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLiveStatus(List<Integer> liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setSelectedConditions(Map<String, String> selectedConditions) {
		// A null or empty map changes nothing. Otherwise all four fields are overwritten: a
		// missing key sets that filter to null. For example, {"searchSort":"热度"} gives sort 2 and
		// clears year, cats and subjects.
		if (selectedConditions != null && selectedConditions.size() > 0) {
			setYear(selectedConditions.get("year"));
			setCats(selectedConditions.get("cats"));
			setSubjects(selectedConditions.get("subjects"));
			setSort(getSortType(selectedConditions.get("searchSort")));
		}
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setSubjects(String subjects) {
		this.subjects = subjects;
	}

	public void setWithFilter(boolean withFilter) {
		this.withFilter = withFilter;
	}

	public void setYear(String year) {
		this.year = year;
	}

}
