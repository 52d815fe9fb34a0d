/*
 * Binds WordItem rows into a swipe-enabled quick adapter, showing each word with either its
 * meaning or a second view chosen by the mastered flag. Tapping either view flips the flag on the
 * item and swaps visibility in place. Tapping the mark icon asks WordBookPresenter to show the
 * word dialog.
 */
package elearning.qsxt.course.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import elearning.disposable.R;
import elearning.qsxt.common.swipe.SwipeBaseQuickAdapter;
import elearning.qsxt.course.boutique.denglish.presenter.WordBookPresenter;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.word.helper.WordPackHelper;

import java.util.List;

/**
 * 单词本列表Adapter
 */
public class WordBookListAdapter extends SwipeBaseQuickAdapter<WordItem, BaseViewHolder> {

    private final WordBookPresenter presenter;

    public WordBookListAdapter(WordBookPresenter presenter, List<WordItem> values) {
        // Passes the row layout and the swipe layout to SwipeBaseQuickAdapter; values is the
        // backing list.
        super(R.layout.item_word_book_list, R.layout.view_item_swipe, values);
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, WordItem item) {
        helper.setText(R.id.item_word_book_word, item.getWord());
        TextView mean = (TextView) helper.getView(R.id.item_word_book_mean_1);
        TextView mastertis = (TextView) helper.getView(R.id.item_word_book_mean_2);
        // The meaning view and the second view share one slot; exactly one of them is visible,
        // the meaning for a mastered word.
        mean.setText(WordPackHelper.formatMeanings(item.getTranslation()));
        mean.setVisibility(item.isMastered() ? View.VISIBLE : View.GONE);
        mastertis.setVisibility(item.isMastered() ? View.GONE : View.VISIBLE);
        // Looked up on itemView rather than through the helper; the click opens the presenter's
        // word dialog for this item, passing true.
        helper.itemView.findViewById(R.id.item_word_book_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showWordDialog(item, true);
            }
        });
        mastertis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag change lands on the WordItem in the backing list, so a later convert of
                // this row redraws the same state.
                item.setMastered(!item.isMastered());
                mastertis.setVisibility(View.GONE);
                mean.setVisibility(View.VISIBLE);
            }
        });
        mean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the handler above: the flag flips back and the second view replaces
                // the meaning.
                item.setMastered(!item.isMastered());
                mastertis.setVisibility(View.VISIBLE);
                mean.setVisibility(View.GONE);
            }
        });
    }
}
