/*
 * Models one entry of a feature menu as a tree, with public fields for page, text, type, icons and
 * child entries. isAvailable decides whether an entry should be usable from the current course
 * held by App. It recurses through Childs and is true if any descendant is available.
 */
package elearning.qsxt.utils.config.features.model;

import elearning.qsxt.common.App;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.Resource;

public class ImgTextBtnInfo extends StudyState{

    public boolean isNeedMargin() {
        return needMargin;
    }

    public void setNeedMargin(boolean needMargin) {
        this.needMargin = needMargin;
    }

    private boolean needMargin=false;//自己加的标记位，是否需要额外的MarginBottom

    public int PageId;
    public String Text;
    public String Type;
    public String ResIcon;
    public int resIcon;//资源列表页面某一项的资源("课程简介，参考资料，Flash动画"，等)时Icon的resID
    public int resBg; //二级页面的背景大图的资源id
    public ImgTextBtnInfo[] Childs;
    private boolean isBtnShow=false;
    private boolean isSynchronized=false;
    private boolean isClickable;

    public boolean isBtnShow() {
		return isBtnShow;
	}
	public boolean isSynchronized() {
		return isSynchronized;
	}
	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}
	public boolean isClickable() {
		return isClickable;
	}
	public void setClickable(boolean clickable) {
		isClickable = clickable;
	}
    
    /**
     * 判断一个目录是否可用,也可用于判断当前数据是否可用，会遍历子目录
     * @param imgTextBtnInfo
     */
    public boolean isAvailable(ImgTextBtnInfo imgTextBtnInfo){        
		boolean result = false;
        // Entries with a Type and PageId 109 are checked against the course's resource for that
        // category. With no current course, the resource is null and the result is false.
        if (imgTextBtnInfo.Type != null && imgTextBtnInfo.PageId == 109) {
            Course course = App.getCurrentCourse();
            Resource resource = course == null ? null : course.getResourceByCategory(imgTextBtnInfo.Type);
            if (resource != null){
                // Side effect: when the resource is found, the entry's Text is copied into the
                // resource title.
                resource.title = imgTextBtnInfo.Text;
                result = true;
            }
        } else {
            if (imgTextBtnInfo.Childs != null) {
                // An empty child array depends only on whether the current course has courseware.
                // A null course yields false.
                if (imgTextBtnInfo.Childs.length == 0) {
                    if(App.getCurrentCourse() != null)
                         result = Course.hasCourseware (App.getCurrentCourse().resources);
                    return result;
                }else {
                    // This stops at the first available child. For example, with children
                    // [unavailable, available, ...] it returns true after the second and checks no
                    // further.
                    for (int i = 0; i < imgTextBtnInfo.Childs.length; i++) {
                        if (this.isAvailable(imgTextBtnInfo.Childs[i])) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            // A null Childs on any entry that is not page 109 counts as available.
            result = true;
        }
        return result;
    }
}
