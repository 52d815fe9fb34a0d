/*
 * Static helpers for the tree row: setting the expand arrow, choosing a background selector by
 * depth, and building a small icon for each resource's content type.
 */
package elearning.qsxt.utils.view.treeview.toc;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.degree.model.Branch;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.util.ContentTypeUtil;

public class TocBranchViewUtils {

	private final static int LEVEL_ONE = 1;
	private final static int LEVEL_TWO = 2;
	private final static int LEVEL_THREE = 3;
	private final static int LEVEL_FOUR = 4;

	/**
	 * Expanded branches show the close icon and collapsed ones the open icon; branches without
	 * children hide the arrow.
	 */
	public static void setSitchBtn(ImageView switchBtn, Branch branch) {
		switchBtn.setImageResource(branch.isExpanded ? R.drawable.treeview_button_close
				: R.drawable.treeview_button_open);
		switchBtn.setVisibility(branch.hasChilds() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Levels 1 to 4 each get their own selector; any other level falls back to the level-one
	 * selector.
	 */
	public static int getBranchBackgroundByLevel(int level) {
		int resId = R.drawable.treeview_click_selector;
		switch (level) {
		case LEVEL_ONE:
			resId = R.drawable.treeview_click_selector;
			break;
		case LEVEL_TWO:
			resId = R.drawable.treeview_click_selector_2;
			break;
		case LEVEL_THREE:
			resId = R.drawable.treeview_click_selector_3;
			break;
		case LEVEL_FOUR:
			resId = R.drawable.treeview_click_selector_4;
			break;
		default:
			resId = R.drawable.treeview_click_selector;
			break;
		}
		return resId;
	}

	/**
	 * Matches resourceType case-insensitively. Video content gets the video icon and other content
	 * the pdf icon; gallery and Content_Html get pdf, and other types get video. A null type is
	 * judged by the referencePath suffix. With no match, resId stays 0 and the icon is returned
	 * with no image.
	 */
	public static ImageView getContentTypeIconView(Context context,
			Resource resource) {
		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(context.getResources()
				.getDimensionPixelSize(R.dimen.branchview_icon_width),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		l.setMargins(1, 0, 1, 0);
		icon.setLayoutParams(l);
		int resId = 0;
		String type = resource.resourceType;
		if (type != null) {
			if (type.equalsIgnoreCase("content")) {
				if (ContentTypeUtil.getContentType(resource.content) == ContentTypeUtil.ContentType.VIDEO) {
					resId = R.drawable.icon_video;
				} else {
					resId = R.drawable.icon_pdf;
				}
			} else if (type.equalsIgnoreCase("gallery")) {
				resId = R.drawable.icon_pdf;
			} else if (type.equalsIgnoreCase("Content_Html")) {
				resId = R.drawable.icon_pdf;
			} else {
				resId = R.drawable.icon_video;
			}
		} else {
			String path = resource.referencePath;
			if (path != null) {
				if (path.endsWith("allery.xml")) {
					resId = R.drawable.icon_ppt;
				} else if (path.endsWith("resentation.xml")) {
					resId = R.drawable.icon_video;
				}
			}
		}
		if (resId != 0) {
			icon.setImageDrawable(context.getResources().getDrawable(resId));
		}
		return icon;
	}

}
