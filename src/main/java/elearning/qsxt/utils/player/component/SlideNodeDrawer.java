/*
 * Manages the sliding drawer that lists slide nodes and the title bar button that opens it. init
 * either hides the drawer when there are no nodes or only one, or builds one row per node between
 * separator line pairs. Each row is tagged with its node and plays from the node's time when
 * clicked. The Controler calls changeTimePoint on every progress tick and seek; it highlights the
 * row of the node found by the slide and scrolls it into view. Opening and closing the drawer
 * rewrites the title bar style object created in init.
 */
package elearning.qsxt.utils.player.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.common.utils.util.DateUtil;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.utils.player.SlidePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放界面的下拉条管理器
 *
 */
public class SlideNodeDrawer {

	// data
	private List<RelativeLayout> slideViews = new ArrayList<RelativeLayout>();
	/**
	 * The highlighted row; it starts null and changes only when the playing node changes.
	 */
	private RelativeLayout currentSlideView;
	private TitleBarStyle titleBarStyle;

	// parent view
	private SlidePlayer slidePlayer;
	private SlidingDrawer drawer;
	private LinearLayout handle;
	private LinearLayout container;
	private ScrollView scrollview;
    private Controler controler;
	public SlideNodeDrawer(Controler controler) {
		super();
		this.slidePlayer = controler.context;
		this.controler = controler;
		drawer = (SlidingDrawer) slidePlayer.findViewById(R.id.slidingdrawer);
		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// The listeners mutate the style created in init, so they rely on init having run
				// first.
				titleBarStyle.rightElementStyle = 18;
				updateTitlebar(titleBarStyle);
			}
		});
		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				titleBarStyle.rightElementStyle = 14;
				updateTitlebar(titleBarStyle);
			}
		});
		handle = (LinearLayout) slidePlayer.findViewById(R.id.handle);
		scrollview = (ScrollView) slidePlayer.findViewById(R.id.player_right_controler);
		container = (LinearLayout) slidePlayer.findViewById(R.id.player_right_controler_container);
	}

	public void init() {
		// 标题条的样式（知识点导航栏 与 外围标题栏）
		if (controler.slide.getSlideNodes() == null || controler.slide.getSlideNodes().length == 1) {
			hide();
			// 无知识点
			titleBarStyle = new TitleBarStyle(slidePlayer.sourceTitle);
			titleBarStyle.rightElementStyle = 5;
			updateTitlebar(titleBarStyle);
		} else {
			// The layout is a separator pair, then row plus pair for each node; three nodes give 2
			// + 3 × 3 = 11 children in the container.
			addLine();
			for (SlideNode node : controler.slide.getSlideNodes()) {
				RelativeLayout slidePointNode = generateSlideView(node);
				slidePointNode.setTag(node);
				slideViews.add(slidePointNode);
				container.addView(slidePointNode);
				addLine();
			}
			titleBarStyle = new TitleBarStyle(slidePlayer.sourceTitle);
			titleBarStyle.rightElementStyle = 14;
			updateTitlebar(titleBarStyle);
		}
	}

	private void updateTitlebar(TitleBarStyle titleBarStyle) {
		slidePlayer.titleBar.updateTitleBar(titleBarStyle);
		// The listener is re-registered on every style update; the right button toggles the drawer
		// through showDraw and the left button closes the activity.
		slidePlayer.titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {
			public void rightPressed() {
			    controler.showDraw();
			}

			@Override
			public void leftPressed() {
				slidePlayer.finish();
			}

			@Override
			public void editChanged(CharSequence text) {

			}

			@Override
			public void dropPressed() {

			}
		});
	}

	private void addLine() {
		// Each separator is two 1-pixel rows, black then dark grey.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		TextView line1 = new TextView(slidePlayer);
		line1.setLayoutParams(l);
		line1.setBackgroundColor(Color.parseColor("#000000"));
		container.addView(line1);
		TextView line2 = new TextView(slidePlayer);
		line2.setLayoutParams(l);
		line2.setBackgroundColor(Color.parseColor("#404040"));
		container.addView(line2);
	}

	@SuppressWarnings("deprecation")
	private RelativeLayout generateSlideView(SlideNode slideNode) {
		RelativeLayout relativeLayout = new RelativeLayout(slidePlayer);
		relativeLayout.setPadding(20, 0, 20, 0);
		relativeLayout.setMinimumHeight(86);
		// 图片
		TextView image = new TextView(slidePlayer);
		image.setBackgroundResource(R.drawable.icon_slide_player);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		l.addRule(RelativeLayout.CENTER_VERTICAL);
		// Ids 1 and 2 only need to be unique within this row; they let the title sit right of the
		// icon and left of the time label.
		image.setId(1);
		relativeLayout.addView(image, l);
		// 时间
		TextView point = new TextView(slidePlayer);
		point.setText(DateUtil.transSecond2Minute(slideNode.videoTimePoint));
		point.setTextSize(18);
		point.setId(2);
		point.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		l2.addRule(RelativeLayout.CENTER_VERTICAL);
		l2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayout.addView(point, l2);
		// 标题
		TextView title = new TextView(slidePlayer);
		title.setText(slideNode.contentTitle + "");
		title.setTextSize(16);
		title.setSingleLine();
		title.setTextColor(Color.WHITE);
		title.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		l1.addRule(RelativeLayout.CENTER_VERTICAL);
		l1.addRule(RelativeLayout.RIGHT_OF, image.getId());
		l1.addRule(RelativeLayout.LEFT_OF, point.getId());
		l1.setMargins(10, 0, 1, 0);
		relativeLayout.addView(title, l1);

		relativeLayout.setClickable(true);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The node comes from the view tag set in init, so the click plays from that
				// node's start time.
				SlideNode node = (SlideNode) v.getTag();
                controler.play(node.videoTimePoint);
			}
		});
		return relativeLayout;
	}

	public void hide() {
		drawer.setVisibility(View.GONE);
	}

	public void show() {
		drawer.setVisibility(View.VISIBLE);
	}

	public boolean isOpened() {
		return drawer.isOpened();
	}

	public void open() {
		drawer.open();
	}

	public void close() {
		drawer.close();
	}

	/**
	 * Does nothing when no rows were built; any exception from the node lookup or row indexing is
	 * caught and printed.
	 */
	public void changeTimePoint(int timePoint) {
		if (slideViews.size() != 0) {
			RelativeLayout slideView = null;
			try {
				SlideNode node = controler.slide.findSlideNode(timePoint);
				int index = node.index;
				slideView = slideViews.get(index);
				// Highlight and scroll change only when the node changes, so repeated ticks inside
				// one node leave the scroll position alone.
				if (currentSlideView != slideView) {
					changeClickState(currentSlideView, false);
					currentSlideView = slideView;
					changeClickState(currentSlideView, true);
					// Scroll target trace with a scroll view height of 300: index 4 gives y = 440
					// > 300, so scroll to 440 − 150 = 290; index 1 gives y = 176 ≥ 150, so scroll
					// to 26; index 0 gives 88 < 150, so scroll to the top.
					int y = (index + 1) * 88; // 可以运算，也可以用map实现
					if (scrollview.getHeight() < y) {
						scrollview.scrollTo(0, Math.abs(y - scrollview.getHeight() / 2));
					} else {
						if (y < scrollview.getHeight() / 2) {
							scrollview.scrollTo(0, 0);
						} else {
							scrollview.scrollTo(0, y - scrollview.getHeight() / 2);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null row, as on the first highlight, is skipped; every child is a TextView, including the
	 * icon, so each child is recoloured.
	 */
	private void changeClickState(RelativeLayout slideView, boolean isSelected) {
		if (slideView != null) {
			for (int i = 0; i < slideView.getChildCount(); i++) {
				TextView tv = (TextView) slideView.getChildAt(i);
				if (isSelected) {
					tv.setTextColor(slidePlayer.getResources().getColor(R.color.treeview_last_clicked_title));
				} else {
					tv.setTextColor(Color.WHITE);
				}
			}
		}
	}

}
