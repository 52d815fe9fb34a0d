/*
 * Shows the word list as an expandable list built from the presenter's data, with every group kept
 * open. initPresenter asks WordBookPresenter to load the list and then builds the adapter over the
 * presenter. hideLoading refreshes the adapter's data and expands each group.
 */
package elearning.qsxt.course.boutique.denglish.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import elearning.qsxt.course.adapter.WordBookExpandableAdapter;
import elearning.qsxt.course.boutique.denglish.presenter.WordBookPresenter;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.course.newword.view.WordSyncPresenter;
import elearning.qsxt.course.newword.view.WordSyncView;

/**
 * 词汇
 */
public class WordFragment extends MvpFragment<WordSyncView, WordBookPresenter> implements WordSyncView {

    ExpandableListView mWeekWordListView;
    private WordBookExpandableAdapter weekAdapter;

    @Override
    protected int getLayoutId() {
        return 2131493629;
    }

    @Override
    protected void initView() {
        // Must run before initPresenter, which uses the presenter at once.
        presenter = new WordBookPresenter(getActivity());
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter.loadWordList();
        weekAdapter = new WordBookExpandableAdapter(getActivity(), presenter);
        mWeekWordListView.setAdapter(weekAdapter);
        mWeekWordListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //不接受父ExpandableListView的控制
                return true;
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        weekAdapter.refreshData();
        // Runs after refreshData so the group count matches the new data; with three groups,
        // groups 0, 1 and 2 are expanded.
        for(int i = 0; i < weekAdapter.getGroupCount(); i++){
            mWeekWordListView.expandGroup(i);
        }
        weekAdapter.notifyDataSetChanged(); //refresh view
    }

    @Override
    public void setPresenter(WordSyncPresenter presenter) {
    }
}
