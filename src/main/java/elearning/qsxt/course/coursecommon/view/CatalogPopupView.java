/*
 * Fills a scrollable container with one CatalogPopupItem per non-empty class group from
 * CourseClassManager. It keeps the scroll offset in the shared ClassDetailHolder: each scroll
 * event stores y, and on construction, if a class detail is already held, the view scrolls back to
 * the stored offset.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.GetClassDetailResponse;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.catalog.ClassDetailHolder;
import elearning.qsxt.course.degree.view.CustomScrollView;

import java.util.List;
import java.util.Map;

public class CatalogPopupView extends LinearLayout {

	LinearLayout container;
	CustomScrollView scrollView;
	private final ClassDetailHolder catalog;

	public CatalogPopupView(Context context) {
		this(context, null);
	}

	public CatalogPopupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CatalogPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(2131493106, this);
		ButterKnife.bind(this);

		// The listener is a field initializer, so it already exists here; field initializers run
		// right after super returns.
		scrollView.setScrollListener(scrollListener);
		catalog = ClassDetailHolder.getInstance();
		loadCatalogItems();

		//延时后滚动至已选学期
		if (catalog.getClassDetail() != null) {
			// Scrolling is delayed so the items added above can lay out first. Before layout there
			// is no height to scroll into.
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.smoothScrollTo(0, catalog.getLastPeriod());
				}
			}, 200);
		}
	}
	private final CustomScrollView.ScrollListener scrollListener = new CustomScrollView.ScrollListener() {
		@Override
		public void onScrolled(final int y) {
			// The raw scroll offset is stored and later read back through getLastPeriod.
			catalog.setCurrentPeriod(y);
		}
	};

	private void loadCatalogItems() {
		for (Map.Entry<String, List<GetClassDetailResponse>> entry : CourseClassManager.getInstance()
				.getClassesByKey().entrySet()) {
			List<GetClassDetailResponse> value = entry.getValue();
			if (!ListUtil.isEmpty(value)) {
				GetClassDetailResponse classDetail = value.get(0);
				// The first element decides the form. Degree, net or vocational groups show only
				// that element's periods, while other groups show every element of the list.
				// Blocks appear in the map's iteration order.
				if(classDetail.isDegreeType()||classDetail.isNetType()||classDetail.isVocationalCollege()){
					container.addView(new CatalogPopupItem(getContext(), classDetail));
				}else {
					container.addView(new CatalogPopupItem(getContext(), value));
				}
			}
		}
	}
}
