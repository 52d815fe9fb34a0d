/*
 * Base activity for screens with a search button that shows and hides a search bar. injectViews
 * must run before the button works: it finds the button and binds a click handler. On the first
 * press, that handler inflates the bar from a view stub, builds a SearchBarControl with the
 * injected history list, and registers this activity as the bar's listener. Every press, the first
 * included, flips the bar's visibility. A back press from the bar hides it, and subclasses
 * implement doAction to run the search for a keyword.
 */
package com.elnoren.bookshelf;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;

import com.elnoren.core.DefaultActivity;
import com.elnoren.core.ResourceUtil;
import com.elnoren.bookshelf.SearchBarControl.SearchActionListener;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.List;

public abstract class AbsSearchActivity extends DefaultActivity implements SearchActionListener {
    private ImageButton searchBtn;


    /**
     * Injected by name and handed to the SearchBarControl when the bar is first built.
     */
    @Inject
    @Named("cloudSearchHistory")
    private List historyList;

    protected void injectViews() {
        searchBtn = (ImageButton) view(ResourceUtil.getResId(this, "id", "search"));
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the search bar is inflated lazily on first use
                if (searchBarControl == null) {
                    View barView = ((ViewStub) view(ResourceUtil.getResId(AbsSearchActivity.this, "id",
                            "bookshelf_search_bar_stub"))).inflate();
                    searchBarControl = new SearchBarControl(barView, historyList);
                    searchBarControl.setListener(AbsSearchActivity.this);
                }
                searchBarControl.setSearchVisible(!searchBarControl.isShowing());
            }
        });
    }

    @Override
    public void onBackPress(SearchBarControl searchBar) {
        searchBar.setSearchVisible(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public abstract void doAction(SearchBarControl searchBar, String keyword);

    private SearchBarControl searchBarControl;
}
