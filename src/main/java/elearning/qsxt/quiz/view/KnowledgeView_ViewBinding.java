/*
 * Fills KnowledgeView's name text and HTML content fields from the inflated layout. Either lookup
 * fails at bind time if the view is missing or has another type.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.utils.htmltextview.HtmlView;

public class KnowledgeView_ViewBinding implements Unbinder {
  private KnowledgeView target;

  public KnowledgeView_ViewBinding(KnowledgeView target, View source) {
    this.target = target;

    target.knowledgeName = Utils.findRequiredViewAsType(source, R.id.knowledge_name, "field 'knowledgeName'", TextView.class);
    target.knowledgeContent = Utils.findRequiredViewAsType(source, R.id.knowledge_content, "field 'knowledgeContent'", HtmlView.class);
  }

  @Override
  public void unbind() {
    KnowledgeView target = this.target;
    // Because the target is nulled on the first unbind, calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.knowledgeName = null;
    target.knowledgeContent = null;
  }
}
