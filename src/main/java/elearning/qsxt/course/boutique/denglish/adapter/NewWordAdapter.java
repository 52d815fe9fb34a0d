/*
 * Binds LessonItem words into swipeable rows of a MenuQuickAdapter, using word_item_view for the
 * row and menu_word_remove for its menu. Each row shows the word title, and the item's finished
 * flag decides whether the joined meanings or a reveal button is visible. Tapping either one flips
 * the flag and swaps the two views in place. The dialog button asks WordBookPresenter to show the
 * word.
 */
package elearning.qsxt.course.boutique.denglish.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.slidemenu.MenuQuickAdapter;
import elearning.qsxt.course.boutique.denglish.helper.WordOfflineManager;
import elearning.qsxt.course.boutique.denglish.model.LessonItem;
import elearning.qsxt.course.boutique.denglish.presenter2.WordBookPresenter;

import java.util.List;

public class NewWordAdapter extends MenuQuickAdapter<LessonItem, BaseViewHolder> {

    private WordBookPresenter presenter;

    public NewWordAdapter(WordBookPresenter presenter, List<LessonItem> data) {
        super(R.layout.word_item_view, R.layout.menu_word_remove, data);
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LessonItem item) {
        helper.setText(R.id.word_key, item.getTitle());
        final TextView desc = helper.getView(R.id.desc);
        final TextView descBtn = helper.getView(R.id.desc_btn);
        desc.setText(WordOfflineManager.joinDescs(item.getUrl()));
        // desc and descBtn are always set to opposite visibility, so exactly one shows. Binding
        // from the flag keeps recycled rows consistent.
        desc.setVisibility(item.isFinished() ? View.VISIBLE : View.GONE);
        descBtn.setVisibility(item.isFinished() ? View.GONE : View.VISIBLE);

        helper.itemView.findViewById(R.id.word_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showWordDialog(item, true);
            }
        });
        descBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes on the item itself and the views are swapped directly, with no
                // adapter refresh. This keeps the revealed state when the row is rebound.
                item.setFinished(!item.isFinished());
                descBtn.setVisibility(View.GONE);
                desc.setVisibility(View.VISIBLE);
            }
        });
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setFinished(!item.isFinished());
                descBtn.setVisibility(View.VISIBLE);
                desc.setVisibility(View.GONE);
            }
        });
    }
}
