/*
 * One row of the chapter tree, showing a chapter's title, question counts and an
 * expand-or-collapse switch, indented and styled by tree level. Tapping the switch flips the
 * chapter's isExpanded flag and asks the tree's adapter to insert or remove its descendants.
 * Tapping the row opens the chapter's question selection in the exercise list activity, or shows a
 * toast when there are no questions. In both cases it caches the chapter's knowledge id per course
 * so ChapterTreeView can highlight it later.
 */
package elearning.qsxt.train.course.exercise.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.train.course.exercise.model.ChapterInfo;
import elearning.common.utils.cache.UserCache;

public class ChapterView extends LinearLayout implements
        View.OnClickListener {
    private View root;
    private TextView title;
    private TextView totalTv;
    private ImageView switchBtn;
    private TextView degreeTv;
    private TextView correntTv;
    private ChapterTreeView chapterTreeView;
    private LinearLayout dividerTv;
    private View rootView;
    private ChapterInfo chapterInfo;
    private String courseId;
    
    

    public ChapterView(
            ChapterTreeView chapterTreeView, ChapterInfo chapterInfo, String courseId) {
        super(chapterTreeView.getContext());
        this.chapterTreeView = chapterTreeView;
        this.chapterInfo = chapterInfo;
        this.courseId = courseId;
        // init reads chapterInfo and courseId, so both are assigned first.
        init();

    }

    /**
     * The adapter calls this every time it hands out the row, so the switch icon follows
     * isExpanded after rebuilds.
     */
    public void receiveFocus() {
        setSitchBtn(switchBtn, chapterInfo);

    }

    /**
     * function:初始化节点按钮
     */
    public void init() {

        // Because inflate attaches to this view, the returned rootView is this ChapterView itself,
        // so the click listener set on rootView later covers the whole row.
        rootView = LayoutInflater.from(chapterTreeView.getContext()).inflate(
                R.layout.chapter_view, this);
        root = rootView.findViewById(R.id.root);
        rootView.findViewById(R.id.root).setBackgroundResource(
                getBranchBackgroundByLevel(chapterInfo.getLvl()));
        int basePadding = getResources().getDimensionPixelSize(
                R.dimen.branchview_base_padding);
        int stepPadding = getResources().getDimensionPixelSize(
                R.dimen.branchview_step_padding);
        // The left indent grows one step per level below the top. With a base of 10 px and a step
        // of 20 px, a level-3 row gets (3 - 1) * 20 + 10 = 50 px.
        root.setPadding((chapterInfo.getLvl() - 1) * stepPadding + basePadding,
                0, 0, 0);
        switchBtn = (ImageView) findViewById(R.id.chapter_switch);
        setSitchBtn(switchBtn, chapterInfo);
        switchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSwitchState();

            }
        });
        dividerTv = (LinearLayout) findViewById(R.id.chapter_divider);
        title = (TextView) findViewById(R.id.title);
        title.setText(chapterInfo.getChapterName());
        totalTv = (TextView) findViewById(R.id.study_total);
        degreeTv = (TextView) findViewById(R.id.study_degree);
        correntTv = (TextView) findViewById(R.id.study_correct);
        totalTv.setText("共" + chapterInfo.getTotalCount() + "题");
        degreeTv.setText("已完成" + chapterInfo.getAnswerCount() + "题");
        correntTv.setText("答对" + chapterInfo.getCorrectCount() + "题");
        if (App.isDegree()) {
            // INVISIBLE rather than GONE keeps the layout space these two texts occupy.
            degreeTv.setVisibility(View.INVISIBLE);
            correntTv.setVisibility(View.INVISIBLE);
        }
        // Level-1 rows count as chapters and get the chapter icon and a divider. Deeper rows get
        // the node icon and no divider.
        initChapterNodeView(chapterInfo.getLvl() == 1);
        initData();

    }

    /**
     * function:节点
     *
     * @param isChapter
     */
    private void initChapterNodeView(boolean isChapter) {
        title.setCompoundDrawablesWithIntrinsicBounds(
                isChapter ? R.drawable.chapter_icon : R.drawable.node_icon, 0,
                0, 0);
        dividerTv.setVisibility(isChapter ? View.VISIBLE : View.GONE);
    }

    /**
     * function:设置节点背景
     *
     * @param lvl
     * @return
     */
    public static int getBranchBackgroundByLevel(int lvl) {
        int branchBackground;
        // Levels 1 to 4 each get their own selector. Any other level, such as 0 or 5, falls back
        // to the level-1 selector.
        switch (lvl) {
            case 1:
                branchBackground = R.drawable.treeview_click_selector;
                break;
            case 2:
                branchBackground = R.drawable.treeview_click_selector_2;
                break;
            case 3:
                branchBackground = R.drawable.treeview_click_selector_3;
                break;
            case 4:
                branchBackground = R.drawable.treeview_click_selector_4;
                break;
            default:
                branchBackground = R.drawable.treeview_click_selector;
        }
        return branchBackground;
    }

    /**
     * function:设置节点开关按钮的图标和显示状态
     * @param switchBtn
     * @param chapterInfo
     */
    public static void setSitchBtn(ImageView switchBtn,
            ChapterInfo chapterInfo) {
        // The close icon shows while expanded and the open icon while collapsed. Chapters without
        // children hide the switch entirely with GONE.
        switchBtn.setImageResource(chapterInfo.isExpanded ? R.drawable.treeview_button_close
                : R.drawable.treeview_button_open);
        switchBtn.setVisibility(chapterInfo.hasChilds() ? View.VISIBLE
                : View.GONE);
    }

    /**
     * function:更改节点开关
     *
     */
    public void changeSwitchState() {
        // The flag is flipped before calling the adapter because the adapter's rebuild calls
        // receiveFocus on every shown row, which reads isExpanded.
        if (chapterInfo.isExpanded) {
            chapterInfo.isExpanded = false;
            chapterTreeView.getAdapter().closeChapter(chapterInfo);
        } else {
            chapterInfo.isExpanded = true;
            chapterTreeView.getAdapter().expandChapter(chapterInfo);
        }
        setSitchBtn(switchBtn, chapterInfo);
    }

    /**
     * function:节点标题颜色
     *
     * @param isChecked
     */
    public void setChecked(boolean isChecked) {
        title.setTextColor(getResources().getColor(
                isChecked ? R.color.treeview_last_clicked_title
                        : R.color.treeview_title_color));
    }

    public void initData() {
    	
        rootView.setClickable(true);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A chapter with no questions only shows a toast, but the id below is cached either way.
        if(chapterInfo.getTotalCount() == 0){
        	Toast.makeText(chapterTreeView.activity, "暂无题目", Toast.LENGTH_SHORT).show();
        }else{
        	chapterTreeView.activity.showSeleceView(chapterInfo);
        }
        
        // The key "chapterList_" plus the course id is the one refreshChapterView reads. Each
        // click overwrites it, so only the most recent row per course is remembered.
        UserCache.cacheString("chapterList_"+courseId, chapterInfo.getKnowledgeId());
    }
}
