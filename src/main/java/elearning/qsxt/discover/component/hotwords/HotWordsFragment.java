/*
 * Shows up to eight hot search words in a two-column ranked grid and opens a search for a tapped
 * word. newInstance stores a TopSearch in the arguments. onViewCreated reads it back and, only
 * when it has a data URL, builds the grid, attaches the click handler and requests the words. That
 * order matters because the click handler needs the adapter made by setupViews. bindWords cuts or
 * pads the response to eight entries: hotWords keeps the column-ordered copy that the adapter and
 * click handler read by position, and displayedWords keeps rank order for numbering.
 */
package elearning.qsxt.discover.component.hotwords;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.KeywordResponse;
import elearning.bean.response.component.TopSearch;
import elearning.qsxt.discover.activity.SearchActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词搜索
 */
public class HotWordsFragment extends BaseFragment {

    RecyclerView recyclerView;
    TextView title;
    ImageView loadingBg;

    private HotWordsAdapter adapter;
    private TopSearch topSearch;

    /**
     * Adapter backing list in grid order. The adapter holds this same instance, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * The same eight entries in rank order; the adapter looks words up here to print their rank
     * number.
     */
    private List<String> displayedWords = new ArrayList<>();

    public static HotWordsFragment newInstance(TopSearch topSearch) {
        Bundle arguments = new Bundle();
        // This key must match the one onViewCreated reads back.
        arguments.putSerializable("topSearch", topSearch);
        HotWordsFragment fragment = new HotWordsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private boolean hasDataUrl(TopSearch topSearch) {
        return topSearch != null && !TextUtils.isEmpty(topSearch.getDataUrl());
    }

    @Override
    protected int getLayoutId() {
        return 2131493220;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topSearch = (TopSearch) getArguments().getSerializable("topSearch");
        // Without a data URL nothing is set up, the adapter stays null and no request is made.
        if (!hasDataUrl(topSearch)) {
            return;
        }
        setupViews();
        setItemClickListener();
        loadHotWords();
    }

    private void bindWords(List<String> words) {
        if (ListUtil.isEmpty(words)) {
            hideView();
            return;
        }

        // Keeps the first eight words and pads shorter lists with empty strings, so the grid
        // always has four full rows; five words give five words plus three blanks.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            if (i < words.size()) {
                list.add(words.get(i));
            } else {
                list.add("");
            }
        }

        hotWords.clear();
        // hotWords gets grid order and displayedWords rank order, and both are filled before the
        // adapter is notified.
        hotWords.addAll(interleaveHalves(list));

        displayedWords.clear();
        displayedWords.addAll(list);

        adapter.notifyDataSetChanged();
        loadingBg.setVisibility(View.GONE);
    }

    // Reorders the words so that the first half fills the left column and the second half the right column
    private List<String> interleaveHalves(List<String> words) {
        List<String> list = new ArrayList<>();
        if (words == null) {
            return list;
        }

        // With eight entries row is 4, so [a,b,c,d,e,f,g,h] becomes [a,e,b,f,c,g,d,h]. Laid out
        // row by row in two columns, a–d fill the left column and e–h the right. An odd size would
        // drop the last entry.
        int column = 2;
        int row = words.size() / column;
        for (int i = 0; i < row; i++) {
            list.add(words.get(i));
            int index = i;
            for (int j = 1; j < column; j++) {
                index += row;
                list.add(words.get(index));
            }
        }
        return list;
    }

    private void hideView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        title.setText(topSearch.getTitle());

        // An empty title removes the label instead of leaving a blank line.
        title.setVisibility(TextUtils.isEmpty(topSearch.getTitle()) ? View.GONE : View.VISIBLE);

        int column = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), column, RecyclerView.VERTICAL, false);
        adapter = new HotWordsAdapter(2131493600, hotWords);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(getContext()));
        adapter.notifyDataSetChanged();
    }

    private void loadHotWords() {
        loadingBg.setVisibility(View.VISIBLE);
        // Errors are passed to RxJava's default error consumer rather than handled here.
        ServiceManager.getService(ElearningRemoteApi.class).getHotKeywords(topSearch.getDataUrl())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonResult<KeywordResponse> result) -> {
                            // No disposable is kept, so a response that arrives after the view is
                            // destroyed is ignored here.
                            if (isViewDestroyed) return;

                            // A result that is not ok leaves the loading placeholder showing and
                            // the grid empty.
                            if (result.isOk()) {
                                loadingBg.setVisibility(View.GONE);
                                if (result.getData() != null) {
                                    KeywordResponse keywordResponse = result.getData();
                                    // Only type 2 responses are bound; other types leave the grid
                                    // empty with the placeholder already hidden.
                                    if (keywordResponse.getType() == 2) {
                                        bindWords(keywordResponse.getAssociativeWords());
                                    }
                                } else {
                                    // A missing payload hides the whole fragment view.
                                    hideView();
                                }
                            }
                        }
                        , Functions.ERROR_CONSUMER);
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // The index goes into hotWords because that is the list the adapter displays; blank
            // padding cells are ignored.
            String word = hotWords.get(position);
            if (TextUtils.isEmpty(word)) return;

            startActivity(SearchActivity.createIntentFromParams(getActivity(), "search?keyword=" + word));
        });
    }

    private class HotWordsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private HotWordsAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            int position = helper.getAdapterPosition();
            // Positions 0, 2 and 4 are the top three cells of the left column, which after
            // interleaving hold ranks 1, 2 and 3, each with its own badge image. Every other cell
            // hides the badge, which recycled views need.
            if (position == 0) {
                helper.setVisible(2131297158, true);
                helper.setImageResource(2131297158, 2131232212);
            } else if (position == 2) {
                helper.setVisible(2131297158, true);
                helper.setImageResource(2131297158, 2131232213);
            } else if (position == 4) {
                helper.setVisible(2131297158, true);
                helper.setImageResource(2131297158, 2131232214);
            } else {
                helper.setVisible(2131297158, false);
            }

            // The rank comes from displayedWords, so grid position 1, fifth in rank order, reads
            // "5." before its word. For duplicate words indexOf finds the first match, so both
            // show the same number. Padding cells show no text.
            String s = TextUtils.isEmpty(item) ? "" : displayedWords.indexOf(item) + 1 + "." + item;
            helper.setText(2131297157, s);
        }

    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        private SpacingDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Even positions form the left column and get 4dp on the right, odd positions the
            // right column with 4dp on the left, giving an 8dp gap between columns.
            int column = position % 2;

            int left = 0;
            int right = 0;
            if (column == 1) {
                left = DensityUtil.dp2px(context, 4f);
            } else {
                right = DensityUtil.dp2px(context, 4f);
            }

            // Positions 6 and 7 are the last row of the eight-cell grid, so they get no bottom
            // spacing.
            int bottom = position == 6 || position == 7 ? 0 : DensityUtil.dp2px(context, 8f);
            outRect.set(left, 0, right, bottom);
        }
    }

}
