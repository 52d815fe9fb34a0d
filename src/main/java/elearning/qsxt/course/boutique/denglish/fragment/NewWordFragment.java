/*
 * Lists the user's marked words, lets every row be swiped and shows the word count above the list.
 * WordBookPresenter, created in initView, loads the marked word ids and holds the selected words.
 * showLoading and hideLoading switch between the no-data message and the count, and hideLoading
 * also refreshes the adapter. Tapping the child view inside a row saves a mark for that word
 * through the presenter.
 */
package elearning.qsxt.course.boutique.denglish.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.common.swipe.ItemChildClickListener;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.course.adapter.WordBookListAdapter;
import elearning.qsxt.course.boutique.denglish.presenter.WordBookPresenter;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.newword.view.WordSyncPresenter;
import elearning.qsxt.course.newword.view.WordSyncView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

/**
 * 生词本
 */
public class NewWordFragment extends MvpFragment<WordSyncView, WordBookPresenter> implements WordSyncView {
    RecyclerView recyclerView;
    RelativeLayout mContainer;
    TextView wordSizeView;

    private WordBookListAdapter wordAdapter;
    private ErrorMsgComponent errorMsg;

    @Override
    protected int getLayoutId() {
        return 2131493392;
    }

    @Override
    protected void initView() {
        // The presenter must be set here, before initPresenter, which uses it at once.
        presenter = new WordBookPresenter(getActivity());
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Created before initList starts loading, so showLoading and hideLoading find it when they
        // are called.
        errorMsg = new ErrorMsgComponent(getContext(), mContainer);
        initList();
    }

    private void initList() {
        presenter.loadMarkedWordIds();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        //启用滑动删除
        SwipeTouchListener.attach(recyclerView, new SwipeTouchListener.SwipeCallback() {

            @Override
            public boolean canSwipe(int position) {
                return true;
            }
        });

        List<WordItem> list = presenter.getSelectedWords();
        wordAdapter = new WordBookListAdapter(presenter, list);
        wordAdapter.addChildClickListeners(new ItemChildClickListener() {
            @Override
            public void onItemChildClick(int position, View view) {
                // Reads the word from the presenter's current list at click time, so the position
                // is looked up in the presenter's list as it is when the tap happens.
                WordItem item = presenter.getSelectedWords().get(position);
                presenter.saveWordMark(item, true);
            }
        }, new int[]{2131297978});
        recyclerView.setAdapter(wordAdapter);
    }

    //重载
    public void reloadWords(){
        // Only reloads the marked ids; the count and the rows are redrawn in hideLoading.
        presenter.loadMarkedWordIds();
    }

    @Override
    public void showLoading() {
        errorMsg.onNoData((String) null);
        wordSizeView.setText("");
    }

    @Override
    public void hideLoading() {
        List<WordItem> items = presenter.getSelectedWords();
        // A null or empty list shows the no-data message and clears the count. Otherwise the list
        // size is formatted into a string resource; with 12 words, 12 is the argument.
        if (ListUtil.isEmpty(items)) {
            errorMsg.onNoData((String) null);
            wordSizeView.setText("");
        } else {
            errorMsg.hideError();
            wordSizeView.setText(getString(2131756035, items.size()));
        }
        recyclerView.getAdapter().notifyDataSetChanged(); //refresh view
    }

    @Override
    public void setPresenter(WordSyncPresenter presenter) {
    }
}
