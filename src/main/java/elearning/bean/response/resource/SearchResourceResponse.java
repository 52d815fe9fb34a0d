/*
 * Wraps one page of search results: the Resource rows as given, possibly null, and the total count
 * unboxed through DomainUtil.
 */
package elearning.bean.response.resource;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class SearchResourceResponse
{
	private List<Resource> rows;
	private Integer total;

	public List<Resource> getRows()
	{
		return rows;
	}

	public int getTotal()
	{
		return DomainUtil.getSafeInteger(total);
	}

	public void setRows(List<Resource> rows)
	{
		this.rows = rows;
	}

	public void setTotal(Integer total)
	{
		this.total = total;
	}
}
