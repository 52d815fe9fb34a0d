/*
 * Shows a tree of image-and-text buttons one level (canvas) at a time. Each level is built once,
 * cached under its name and swapped into this layout by showCanvas. Tapping a button with children
 * pushes the current level's name onto a history stack and shows the child level; showBack pops
 * that stack to go up. A leaf button opens an activity by page id, but only after the click
 * listener returns true. A row count of 1 builds a vertical list whose entries carry expandable
 * content and child panels, and any other count builds a grid of square buttons.
 */
package elearning.qsxt.degree.course.MyCourse.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.degree.course.MyCourse.model.ChildContainer;
import elearning.qsxt.course.degree.model.ContentContainer;
import elearning.qsxt.degree.course.MyCourse.model.ImgTextBtn;
import elearning.qsxt.mine.model.IMessage;
import elearning.qsxt.utils.config.ScreenParams;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;
import elearning.qsxt.utils.localserver.msf.config.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImgTextBtnContainer extends RelativeLayout implements View.OnClickListener {

    /**
     * Return true to let the container open the button; false leaves the shown level and
     * currentITB unchanged.
     */
    public interface OnImgTextBtnClick {
        boolean onClick(ImgTextBtnInfo imgTextBtnInfo);
    }

    /**
     * Called after every canvas switch with the shown level's name and the history depth, which is
     * 0 at the root.
     */
    public interface OnContentChanged {
        void onChanged(String name, int historyNum);
    }

    private static final int DEFAULT_ROWNUM = 1;
    private OnContentChanged onContentChangedListener;
    private OnImgTextBtnClick onImgTextBtnClickListener;
    /**
     * Levels keyed by name. A later level with a name already in the map gets the first cached
     * canvas and its buttons, not its own.
     */
    private HashMap<String,ImgTextBtnsCanvas> canvasHashMap = new HashMap<>();
    /**
     * Stack of the names of the levels above the current one; its size is the depth passed to
     * OnContentChanged.
     */
    private List<String> historyByKey = new ArrayList<>();
    private ImgTextBtnsCanvas currentCanvas;
    private BasicActivity basicActivity;
    /**
     * 1 selects the list layout; any other value is the number of square buttons per grid row.
     */
    private int rowNum = DEFAULT_ROWNUM;
    /**
     * Set only when the click listener approves a button, so calls to open from the handler or
     * from outside leave it as it was.
     */
    private ImgTextBtnInfo currentITB;

    public ImgTextBtnInfo getCurrentITB() {
        return currentITB;
    }

    public ImgTextBtnContainer(BasicActivity basicActivity) {
        super(basicActivity);
        this.basicActivity = basicActivity;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    public ImgTextBtnContainer(BasicActivity basicActivity,int rowNum) {
        this(basicActivity);
        this.rowNum = rowNum;
    }

    /**
     * Cache and history are cleared before the root is built, so the previous tree is dropped.
     * With null or empty input the old canvas stays attached and no listener is called.
     */
    public void create(String name,ImgTextBtnInfo[] imgTextBtnInfos){
        setBackgroundColor(getResources().getColor(R.color.itb_divider));
        canvasHashMap.clear();
        historyByKey.clear();
        if(imgTextBtnInfos == null || imgTextBtnInfos.length == 0) return;
        showCanvas(name,imgTextBtnInfos);
    }

    /**
     * Refreshes the content and child panels of a cached level; an unknown key is ignored.
     */
    public void refresh(String key){
        ImgTextBtnsCanvas mCanvas = canvasHashMap.get(key);
        if(mCanvas != null){
            mCanvas.refresh();
        }
    }

    /**
     * Returns false at the root so the caller can handle back itself. The popped level is shown
     * with null infos because it was cached when first shown, so the cached canvas is reused and
     * the depth drops by one.
     */
    public boolean showBack(){
        if(historyByKey.size() != 0) {
            String key = historyByKey.remove(historyByKey.size() - 1);
            showCanvas(key, null);
            return true;
        }else{
            return false;
        }
    }

    /**
     * The infos are used only when the key has no canvas yet. The listener is told after the
     * canvas is attached.
     */
    private void showCanvas(String key,ImgTextBtnInfo[] imgTextBtnInfos){
        ImgTextBtnsCanvas mCanvas = canvasHashMap.get(key);
        if(mCanvas == null) {
            mCanvas = new ImgTextBtnsCanvas(basicActivity,key,imgTextBtnInfos,rowNum);
            canvasHashMap.put(key, mCanvas);
        }
        removeAllViews();
        addView(mCanvas);
        currentCanvas = mCanvas;
        if(onContentChangedListener != null){
            onContentChangedListener.onChanged(key,historyByKey.size());
        }
    }

    /**
     * index is the button's position in its level's array. Only list-mode canvases have content
     * panels, so index must be below that array's length.
     */
    public void refreshMsg(String key,int index,List<IMessage> messageList){
        ImgTextBtnsCanvas mCanvas = canvasHashMap.get(key);
        if(mCanvas != null){
            mCanvas.setContentList(index,messageList);
        }
    }

    /**
     * Same index rule as refreshMsg, applied to the child panels.
     */
    public void refreshChild(String key, int index, List<ImgTextBtnInfo> messageList) {
        ImgTextBtnsCanvas mCanvas = canvasHashMap.get(key);
        if (mCanvas != null) {
            mCanvas.setChildList(index, messageList);
        }
    }

    /**
     * Only ImgTextBtn views are registered here. A button with no info, or one that is not
     * available, shows a toast instead of opening.
     */
    @Override
    public void onClick(View v) {
        ImgTextBtn imgTextBtn = (ImgTextBtn) v;
        ImgTextBtnInfo imgTextBtnInfo = imgTextBtn.imgTextBtnInfo;
        if(imgTextBtnInfo != null && imgTextBtn.isAvailable){
            openInfo(imgTextBtnInfo);
        }else{
            ToastUtil.toast(basicActivity,"暂无课件");
        }
    }

    /**
     * Nothing opens when no click listener is set.
     */
    private void openInfo(ImgTextBtnInfo imgTextBtnInfo) {
        if(onImgTextBtnClickListener != null && onImgTextBtnClickListener.onClick(imgTextBtnInfo)){
            currentITB = imgTextBtnInfo;
            open(imgTextBtnInfo);
        }
    }

    /**
     * The cases are checked in order: a non-null Type with PageId 109, then children, then a plain
     * page. For 109 the current course's resource of that Type becomes the current analysis,
     * tagged with the course's teachplan id, before the switch. Example: a button with Type set,
     * PageId 109 and children opens page 109 and never drills down.
     */
    public void open(ImgTextBtnInfo imgTextBtnInfo) {
        if(imgTextBtnInfo.Type != null && imgTextBtnInfo.PageId == 109){
            if(App.getCurrentCourse() != null){
                Resource currentaAnalysis = App.getCurrentCourse().getResourceByCategory(imgTextBtnInfo.Type);
                currentaAnalysis.teachplanCourseId = App.getCurrentCourse().teachplanCourseId;
                App.setCurrentaAnalysis(currentaAnalysis);
            }
            basicActivity.turnToActivity(imgTextBtnInfo.PageId);
        }else if(imgTextBtnInfo.Childs != null && imgTextBtnInfo.Childs.length > 0){
            if(currentCanvas != null){
                // Pushed before showCanvas so the listener sees the new depth; the child level is
                // keyed by the button's Text.
                historyByKey.add(currentCanvas.name);
            }
            showCanvas(imgTextBtnInfo.Text,imgTextBtnInfo.Childs);
        }else{
            basicActivity.turnToActivity(imgTextBtnInfo.PageId);
        }
    }

    public void setOnContentChangedListener(OnContentChanged onContentChanged) {
        onContentChangedListener = onContentChanged;
    }

    public void setOnImgTextBtnClickListener(OnImgTextBtnClick onImgTextBtnClick) {
        onImgTextBtnClickListener = onImgTextBtnClick;
    }

    /**
     * One level of buttons; name is the key it is cached and stacked under.
     */
    class ImgTextBtnsCanvas extends LinearLayout {
        public String name;
        private int rowSize = 1;
        private List<ContentContainer> contentContainerList = new ArrayList<>();
        private List<ChildContainer> childList = new ArrayList<>();

        /**
         * Lets a ChildContainer open an item by sending a message whose obj is an ImgTextBtnInfo.
         * It goes straight to open, skipping the click listener and currentITB. Bound to the
         * looper of the thread that builds the canvas.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ImgTextBtnInfo imageTextBtnInfo = (ImgTextBtnInfo) msg.obj;
                open(imageTextBtnInfo);
            }
        };

        /**
         * rowNum 1 gives a top-aligned list; any other value gives a centered grid. The infos
         * array is read directly in both layouts.
         */
        public ImgTextBtnsCanvas(Context context,String name,ImgTextBtnInfo[] imgTextBtnInfos,int rowNum) {
            super(context);
            this.name = name;
            this.rowSize = rowNum;
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            setOrientation(VERTICAL);
            if(isListView()){
                setGravity(Gravity.TOP);
                addImgTextBtns(imgTextBtnInfos);
            }else {
                setGravity(Gravity.CENTER);
                addSquareBtns(imgTextBtnInfos);
            }
        }

        /**
         * Each button asks for a square half the screen width plus margins, but weight 1 splits
         * each row's width among its cells. A new row starts once num reaches rowSize.
         */
        private void addSquareBtns(ImgTextBtnInfo[] imgTextBtnInfos) {
            LinearLayout rowLayout = null;
            int num = 0;
            ScreenParams sp = App.getScreenParams();
            int width = sp.getWidth()/2;
            int heigh = sp.getWidth()/2;
            LayoutParams btnParams = new LayoutParams(width,heigh);
            int margin = getResources().getDimensionPixelSize(R.dimen.itb_margin);
            btnParams.setMargins(margin, margin, margin, margin);
            btnParams.weight = 1;
            for(int i = 0;i < imgTextBtnInfos.length;i++){
                ImgTextBtnInfo imgTextBtnInfo = imgTextBtnInfos[i];
                if(num >= rowSize){
                    rowLayout = null;
                    num = 0;
                }
                if(rowLayout == null){
                    rowLayout = generateSquareRowLayout();
                    addView(rowLayout);
                }
                num++;
                ImgTextBtn imgTextBtn = generateImgTextBtn(imgTextBtnInfo);
                rowLayout.addView(imgTextBtn,btnParams);
            }
            // pad the last row with empty buttons so every row has rowSize cells
            if(imgTextBtnInfos.length > rowSize && num < rowSize){
                // Example: with rowSize 3 and 7 infos the rows hold 3, 3 and 1, num ends at 1, and
                // 2 placeholders are added. With 2 infos nothing is padded, because all of them
                // fit in one short row.
                for(int i = 0;i < rowSize - num;i++){
                    rowLayout.addView(generateImgTextBtn(null),btnParams);
                }
            }
        }

        private LinearLayout generateSquareRowLayout() {
            LinearLayout rowLayout = new LinearLayout(basicActivity);
            rowLayout.setOrientation(HORIZONTAL);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(params);
            return rowLayout;
        }

        /**
         * A null info gives a placeholder cell with no click listener.
         */
        private ImgTextBtn generateImgTextBtn(ImgTextBtnInfo imgTextBtnInfo){
            ImgTextBtn imgTextBtn = new ImgTextBtn(basicActivity,imgTextBtnInfo,true);
            if(imgTextBtnInfo != null){
                imgTextBtn.setOnClickListener(ImgTextBtnContainer.this);
                imgTextBtn.setAvailable(imgTextBtnInfo.isAvailable(imgTextBtnInfo));
            }
            return imgTextBtn;
        }

        private boolean isListView() {
            return rowSize == 1;
        }

        /**
         * Each info gets a vertical block holding its button, a content panel and a child panel.
         * Both lists grow in step, so index i in either list belongs to info i.
         */
        private void addImgTextBtns(ImgTextBtnInfo[] imgTextBtnInfos) {
            LinearLayout rowLayout;
            LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            for(int i = 0;i < imgTextBtnInfos.length;i++){
                ImgTextBtnInfo imgTextBtnInfo = imgTextBtnInfos[i];
                rowLayout = generateRowLayout();
                addView(rowLayout);
                ImgTextBtn imgTextBtn = generateImgTextBtn(i,imgTextBtnInfo);
                rowLayout.addView(imgTextBtn,btnParams);
                ContentContainer contentLayout = new ContentContainer(basicActivity);
                rowLayout.addView(contentLayout,btnParams);
                contentContainerList.add(contentLayout);
                ChildContainer child = new ChildContainer(basicActivity, handler);
                rowLayout.addView(child, btnParams);
                childList.add(child);

            }
        }

        /**
         * Refreshes every content panel and then every child panel of this level.
         */
        public void refresh() {
            refreshContent();
            refreshChild();
        }

        private void refreshChild() {
            if(!ListUtil.isEmpty(childList)){
                for(ChildContainer container : childList){
                    container.refresh();
                }
            }
        }

        private void refreshContent() {
            if(!ListUtil.isEmpty(contentContainerList)){
                for(ContentContainer container : contentContainerList){
                    container.refresh();
                }
            }
        }

        /**
         * Uses ArrayList.get, so an index outside the list throws. Grid canvases leave both lists
         * empty.
         */
        public void setContentList(int index,List<IMessage> msgList){
            contentContainerList.get(index).showContent(msgList);

        }

        public void setChildList(int index, List<ImgTextBtnInfo> messageList) {
            childList.get(index).showContent(messageList);
        }

        private LinearLayout generateRowLayout() {
            LinearLayout rowLayout = new LinearLayout(basicActivity);
            rowLayout.setOrientation(VERTICAL);
            rowLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return rowLayout;
        }

        /**
         * List-mode buttons also get their more control wired to their position.
         */
        private ImgTextBtn generateImgTextBtn(int position, ImgTextBtnInfo imgTextBtnInfo) {
            ImgTextBtn imgTextBtn = new ImgTextBtn(basicActivity, imgTextBtnInfo);
            if(imgTextBtnInfo != null){
                imgTextBtn.setOnClickListener(ImgTextBtnContainer.this);
                imgTextBtn.setAvailable(imgTextBtnInfo.isAvailable(imgTextBtnInfo));
                showMoreBtn(position, imgTextBtn);
            }
            return imgTextBtn;
        }

        /**
         * The more control toggles the content and child panels at this position. Each panel is
         * flipped on its own, so the two stay in step only if they start with the same visibility.
         */
        private void showMoreBtn(final int position, ImgTextBtn imgTextBtn) {
            imgTextBtn.setBtnOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeContent(position);
                    ChangeChild(position);
                }

                private void changeContent(int index) {
                    ContentContainer container = contentContainerList.get(index);
                    if (container.getVisibility() == VISIBLE) {
                        container.setVisibility(GONE);
                    } else {
                        container.setVisibility(VISIBLE);
                    }
                }

                private void ChangeChild(int index) {
                    ChildContainer container = childList.get(index);
                    if (container.getVisibility() == VISIBLE) {
                        container.setVisibility(GONE);
                    } else {
                        container.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

}
