/*
 * Carries a search keyword with its associative words and a type code; the type is returned as int
 * via DomainUtil, while the keyword and list are returned as stored and may be null.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

/**
 * 关键字搜索回传Bean
 */

public class KeywordResponse {

	private List<String> associativeWords;
	private String keyword;
	private Integer type;

	public List<String> getAssociativeWords() {
		return associativeWords;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getType() {
		return DomainUtil.getSafeInteger(this.type);
	}

	public void setAssociativeWords(List<String> associativeWords) {
		this.associativeWords = associativeWords;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
