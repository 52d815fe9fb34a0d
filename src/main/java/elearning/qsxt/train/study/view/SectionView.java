/*
 * A section node in the course tree that reuses the chapter row but builds no child nodes. It
 * swaps in section icons and shows the bottom text unless up is set. Tapping it only shows a toast
 * saying no video has been uploaded yet.
 */
package elearning.qsxt.train.study.view;

import android.app.Activity;
import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.train.study.model.CourseTeach;

public class SectionView extends ChapterView {

	public SectionView(Activity activity, View itemView) {
		super(activity, itemView);
	}
	
	@Override
	public void bindDataView(CourseTeach.Courseware mSection, boolean up) {
		super.bindDataView(mSection, up);
		mButtomTV.setVisibility(up? View.GONE: View.VISIBLE);
	}

	@Override
	public void setNonCollapse() {
		// Resets to the collapsed look: plus icon and visible bottom text.
		mIcon.setImageResource(getPlusImageId());
		mButtomTV.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initChapterNode() {
	}

	@Override
	public void chapterNodeAction() {
		ToastUtil.toast(activity, "暂无视频，等待老师上传");
	}

	@Override
	protected int getPlusImageId() {
		return R.drawable.btn_section;
	}

	@Override
	protected int getSubtractImageId() {
		return R.drawable.btn_section_subtract;
	}
}
