/*
 * Plain data holder for one e-book's metadata, file location and payment flags, with a check of
 * whether the book may be opened.
 */
package elearning.qsxt.degree.course.ebook.model;

public class EBook {
	public String name;
	public String author = "";
	public String resourceId;
	public String fileUrl;
	public String coverImgUrl;
	public String dxid;
	public String ebookId;
	public String isbn;
	public String catalog;
	public long studyTimes;
	public String filePath;
	public String bookKey;
	public String press = "";
	public int downloadCount = 0;
	public EBookType ebookType = EBookType.PDZ;
	/**
	 * 是否需要付款
	 */
	public boolean needPaid; 
	/**
	 * 是否已付款
	 */
	public boolean hasPaid;
	
	public enum EBookType {
		EPUB, PDZ, DELIVERY,PDF
	}
	
	/**
	 * Same as !needPaid || hasPaid: a free book is always available, and a paid one only once
	 * hasPaid is true.
	 */
	public boolean isAvaliable(){
		return !needPaid||(needPaid&&hasPaid);
	}
}
