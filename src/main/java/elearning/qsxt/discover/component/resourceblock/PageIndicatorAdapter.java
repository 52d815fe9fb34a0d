/*
 * Supplies the dots for a ScrollIndicator that tracks the scroll fragment's pages. It adds one
 * small grey dot per page, plus one theme-green dot that the indicator places over the current
 * page. Both dots are 6 dp circles, so the green one covers a grey one exactly.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.CircleView;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

/**
 * 自定义 ScrollIndicator 的 dot 外观
 */
class PageIndicatorAdapter extends ScrollIndicator.DotAdapter {

  /**
   * The page list is read live from this fragment, so the dot count follows whatever the list
   * holds when populate runs.
   */
  final ScrollResourceBlockComponentFragment fragment;

  // 构造函数
  PageIndicatorAdapter(ScrollResourceBlockComponentFragment fragment, ScrollIndicator indicator) {
    // DotAdapter is an inner class of ScrollIndicator, so this binds the adapter to the given
    // indicator instance; its populate acts on that view.
    indicator.super();
    this.fragment = fragment;

  }

  @Override
  int getCount() {
    return fragment.pages.size();
  }

  /**
   * 定义非中心 dot 的外观
   */
  @Override
  void addUnselectedDot(ViewGroup parent, Context context) {
    CircleView dot = new CircleView(context);
    dot.setCircleColor(ContextCompat.getColor(context, R.color.color_FFE7E7E7));
    parent.addView(dot, DensityUtil.dp2px(context, 6f), DensityUtil.dp2px(context, 6f));
  }

  /**
   * 定义中心 dot 的外观
   */
  @Override void addSelectedDot(ViewGroup parent, Context context) {
    CircleView dot = new CircleView(context);
    dot.setCircleColor(ContextCompat.getColor(context, R.color.theme_green));
    parent.addView(dot, DensityUtil.dp2px(context, 6f), DensityUtil.dp2px(context, 6f));
  }

}
