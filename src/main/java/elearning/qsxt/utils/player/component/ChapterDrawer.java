/*
 * Fills the player's sliding drawer with one row per slide and keeps the rows and title bar in
 * step with playback. loadChapters hides the drawer when the slide array is null or holds exactly
 * one slide. Otherwise it appends one row per slide between two-line dividers. The title bar's
 * right type is 5 without chapters, 14 while the drawer is closed and 18 while it is open.
 * Clicking a row seeks playback; highlightChapter recolours the row for a playback position and
 * scrolls it into view. titleBarState is set by loadChapters, which must run before the drawer
 * listeners fire.
 */
package elearning.qsxt.utils.player.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.obrario.libcommon.utils.DateUtil;

import elearning.disposable.R;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.utils.player.SlidePlayer;

import java.util.ArrayList;
import java.util.List;

class ChapterDrawer {
    private final SlidingDrawer drawer;
    private final SlidePlayerController playerContext;
    private final ScrollView scrollView;
    private final LinearLayout chapterContainer;

    /**
     * Row currently drawn in the highlight colour; null until the first highlight.
     */
    private RelativeLayout selectedItem;
    /**
     * Rows in getSlides() order; highlightChapter looks rows up by Slide.index, so that index must
     * match the slide's position.
     */
    private final List<RelativeLayout> itemViews = new ArrayList<>();
    private final SlidePlayer player;
    private TitleBarStyle titleBarState;

    public ChapterDrawer(SlidePlayerController context) {
        player = context.player;
        playerContext = context;

        drawer = (SlidingDrawer) player.findViewById(R.id.slidingDrawer);
        // Both listeners change the shared titleBarState and rebind it, so the right button's type
        // follows the drawer state.
        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                titleBarState.rightType = 18;
                bindTitleBar(titleBarState);
            }
        });
        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                titleBarState.rightType = 14;
                bindTitleBar(titleBarState);
            }
        });

        scrollView = (ScrollView) player.findViewById(R.id.chapterScrollView);
        chapterContainer = (LinearLayout) player.findViewById(R.id.chapterContainer);
    }

    /**
     * Each divider is two 1-pixel-high views sharing one LayoutParams, black then #404040.
     */
    private void addDivider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        TextView black = new TextView(player);
        black.setLayoutParams(params);
        black.setBackgroundColor(Color.parseColor("#000000"));
        chapterContainer.addView(black);

        TextView lightBlack = new TextView(player);
        lightBlack.setLayoutParams(params);
        lightBlack.setBackgroundColor(Color.parseColor("#404040"));
        chapterContainer.addView(lightBlack);
    }

    public boolean isDrawerOpened() {
        return drawer.isOpened();
    }

    public void openDrawer() {
        drawer.open();
    }

    public void showDrawer() {
        drawer.setVisibility(View.VISIBLE);
    }

    public void hideDrawer() {
        drawer.setVisibility(View.GONE);
    }

    /**
     * Rows are only appended, never cleared, so each call adds another set. For example, three
     * slides give four dividers, three rows and right type 14.
     */
    public void loadChapters() {
        if (playerContext.info.getSlides() == null || playerContext.info.getSlides().length == 1) {
            hideDrawer();
            titleBarState = new TitleBarStyle(player.title);
            titleBarState.rightType = 5;
            bindTitleBar(titleBarState);
            return;
        }

        addDivider();
        for (Slide slide:playerContext.info.getSlides()) {
            RelativeLayout chapterView = createChapterView(slide);
            chapterView.setTag(slide);
            itemViews.add(chapterView);
            chapterContainer.addView(chapterView);
            addDivider();
        }

        titleBarState = new TitleBarStyle(player.title);
        titleBarState.rightType = 14;
        bindTitleBar(titleBarState);
    }

    /**
     * Each call sets the style and installs a new listener: left finishes the player, right
     * toggles play/pause, back and search do nothing.
     */
    private void bindTitleBar(TitleBarStyle titleBarStyle) {
        player.titleBar2.setStyle(titleBarStyle);
        player.titleBar2.setElementPressedListener(new TitleBar.ElementListener() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onLeftClick() {
                player.finish();
            }

            @Override
            public void onRightClick() {
                playerContext.togglePlayPause();
            }

            @Override
            public void onSearchTextChanged() {
            }
        });
    }

    /**
     * The play icon is on the left and the timestamp on the right; the single-line, ellipsized
     * title sits between them through ids 1 and 2, which only need to be unique within the row.
     */
    private RelativeLayout createChapterView(Slide slide) {
        RelativeLayout chapterView = new RelativeLayout(player);
        chapterView.setPadding(20, 0, 20, 0);
        chapterView.setMinimumHeight(86);

        RelativeLayout.LayoutParams params;

        // icon
        TextView play = new TextView(player);
        play.setBackgroundResource(R.drawable.bt_chapter_play);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        play.setId(1);
        chapterView.addView(play, params);

        // timestamp
        TextView timestamp = new TextView(player);
        timestamp.setText(DateUtil.transSecond2Minute(slide.timePoint));
        timestamp.setTextSize(18.0f);
        timestamp.setId(2);
        timestamp.setTextColor(Color.WHITE);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        chapterView.addView(timestamp, params);

        // title
        TextView title = new TextView(player);
        title.setText(slide.title);
        title.setTextSize(16.0f);
        title.setSingleLine();
        title.setTextColor(Color.WHITE);
        title.setEllipsize(TextUtils.TruncateAt.END);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, play.getId());
        params.addRule(RelativeLayout.LEFT_OF, timestamp.getId());
        params.setMargins(10, 0, 1, 0);
        chapterView.addView(title, params);

        chapterView.setClickable(true);
        chapterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Slide comes from the row's tag, which loadChapters sets right after creating
                // the row.
                Slide slide = (Slide) v.getTag();
                playerContext.seekToPosition(slide.timePoint);
            }
        });

        return chapterView;
    }

    public void closeDrawer() {
        drawer.close();
    }

    public void highlightChapter(int position) {
        // Returns at once when no rows exist (drawer hidden); a position that maps to the row
        // already highlighted changes nothing, and any exception is only printed.
        if (itemViews.size() == 0) return;

        try {
            Slide slide = playerContext.info.getSlideAt(position);
            int index = slide.index;
            RelativeLayout layout = itemViews.get(index);
            if (selectedItem != layout) {
                setItemHighlighted(selectedItem, false);
                selectedItem = layout;
                setItemHighlighted(selectedItem, true);

                // estimated bottom of the item, assuming 88px per row
                int currentOffset = (index + 1) * 88;
                if (scrollView.getHeight() < currentOffset) {
                    scrollView.scrollTo(0, Math.abs(currentOffset - scrollView.getHeight() / 2));
                } else if (currentOffset < scrollView.getHeight() / 2) {
                    scrollView.scrollTo(0, 0);
                } else {
                    scrollView.scrollTo(0, currentOffset - scrollView.getHeight() / 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setItemHighlighted(RelativeLayout layout, boolean isHighlighted) {
        // A null layout is skipped, which covers the first highlight when nothing was selected.
        if (layout == null) return;

        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child is cast to TextView, which holds for rows built by createChapterView.
            TextView textView = (TextView) layout.getChildAt(i);
            if (isHighlighted) {
                textView.setTextColor(player.getResources().getColor(R.color.highlight));
            } else {
                textView.setTextColor(Color.WHITE);
            }
        }
    }
}
