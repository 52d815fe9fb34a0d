/*
 * Shows a search bar whose hint comes from the SearchBar passed to newInstance, and tapping it
 * opens SearchActivity. The SearchBar is stored in the arguments under searchParam and read back
 * in onViewCreated, so the fragment needs to be created through newInstance.
 */
package elearning.qsxt.discover.component.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.fragments.BaseFragment;

import butterknife.BindView;
import elearning.bean.response.component.SearchBar;
import elearning.disposable.R;
import elearning.qsxt.discover.activity.SearchActivity;

public class SearchFragment extends BaseFragment {

    @BindView(R.id.tv_search) TextView textView;

    public static SearchFragment newInstance(SearchBar searchBar) {
        Bundle args = new Bundle();
        args.putSerializable("searchParam", searchBar);

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateHint() {
        SearchBar param = (SearchBar) getArguments().get("searchParam");
        // A null SearchBar hides the whole fragment view instead of showing an empty bar.
        if (param == null) {
            getView().setVisibility(View.GONE);
            return;
        }

        textView.setHint(param.getPlaceHolder());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateHint();
    }

    /**
     * Called from the click listener that SearchFragment_ViewBinding sets up; the showDefaultHint
     * extra is always true here.
     */
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("showDefaultHint", true);
                startActivity(intent);
                break;
        }
    }
}
