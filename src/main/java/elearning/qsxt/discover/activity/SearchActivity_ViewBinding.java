/*
 * Binds SearchActivity's layout to its fields. Each view is looked up by ID in the source view and
 * cast to the field's type, with Butterknife's Utils naming the field when a view is missing or
 * has the wrong type. The cancel and back buttons also get debounced click listeners that forward
 * to onViewClick. unbind reverses this by clearing the fields and detaching both listeners, and a
 * second call throws.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.textview.ClearEditText;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.geometerplus.zlibrary.ui.android.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The two View fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131296632;

  private View view2131296502;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.hotWordsContainer = Utils.findRequiredViewAsType(source, R.id.hot_words_container, "field 'hotWordsContainer'", TagLayout.class);
    target.hotWordsFrame = Utils.findRequiredViewAsType(source, R.id.hot_words_frame, "field 'hotWordsFrame'", LinearLayout.class);
    // The view is looked up and then cast separately, so the raw view can be kept for its click
    // listener.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131296632 = view;
    // Butterknife's debouncing listener suppresses rapid repeated clicks before forwarding to
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.keywordEdit = Utils.findRequiredViewAsType(source, R.id.keyword_edit, "field 'keywordEdit'", ClearEditText.class);
    target.associativeWordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.associative_words_recyclerview, "field 'associativeWordsRecyclerView'", RecyclerView.class);
    target.resultFrame = Utils.findRequiredViewAsType(source, R.id.result_frame, "field 'resultFrame'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.searchHistoryContainer = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistoryContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotWordsContainer = null;
    target.hotWordsFrame = null;
    target.cancel = null;
    target.keywordEdit = null;
    target.associativeWordsRecyclerView = null;
    target.resultFrame = null;
    target.viewPager = null;
    target.magicIndicator = null;
    target.searchHistoryContainer = null;
    target.backBtn = null;

    // Detaching the listeners stops the views from holding a reference to the activity.
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
  }
}
