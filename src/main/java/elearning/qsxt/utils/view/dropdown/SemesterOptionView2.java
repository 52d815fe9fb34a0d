/*
 * Builds and manages drop-down overlays: a single shared manager hands out LoadingView objects,
 * each a screen-sized RelativeLayout holding an inflated ListView that is added to or removed from
 * a parent ViewGroup. loadingViews holds the views currently attached to a window, kept up by an
 * attach-state listener and by hide(), so make() reuses a shown overlay for the same parent and
 * only swaps its data. Row taps send message 2 with the position to the caller's Handler and
 * backdrop taps send message 1; both close the overlay. ListAdapter draws each SemesterOption as
 * either a header line or a titled row with optional icons.
 */
package elearning.qsxt.utils.view.dropdown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SemesterOptionView2 {
    /** 管理器 */
    private static SemesterOptionView2 loadingViewManager = null;
    /** 当前创建用于显示加载效果的视图 */
    private List<LoadingView> loadingViews = new ArrayList<LoadingView>();

    /**
     * 获得加载视图管理器
     */
    public static SemesterOptionView2 getIntance() {
        // Created on the first call and kept in a static field, so every caller shares one
        // loadingViews list.
        if (loadingViewManager == null) {
            loadingViewManager = new SemesterOptionView2();
        }
        return loadingViewManager;
    }

    /**
     * 创建加载视图
     */
    public LoadingView make(ViewGroup viewGroup,  List<SemesterOption> sourceList, Handler handler) {
        return getLoadingView(viewGroup, sourceList, handler);
    }

    /**
     * 获得加载视图
     *
     * @param viewGroup
     *            父布局
     * @param sourceList
     *            列表数据
     * @return LoadingView 加载视图
     */
    private LoadingView getLoadingView(ViewGroup viewGroup, List<SemesterOption> sourceList,Handler handler) {
        // Matching uses the layout's current parent, so an overlay that is hidden has no parent
        // and never matches; a closed list gets a new LoadingView.
        Iterator<LoadingView> iterator = loadingViews.iterator();
        LoadingView loadingView;
        while (iterator.hasNext()) {
            loadingView = iterator.next();
            ViewGroup viewParent = loadingView.getParent();
            if (viewParent == viewGroup) {
                // A reused view keeps the Handler it was built with; the handler passed in this
                // call is not applied to it.
                loadingView.setSourceList(sourceList);
                return loadingView;
            }
        }

        // Registered while its layout is attached to a window, so later calls for this parent can
        // reuse it while it is shown.
        loadingView = new LoadingView(viewGroup, handler);
        loadingView.setSourceList(sourceList);
        return loadingView;
    }

    public class LoadingView implements View.OnClickListener {
        /** 显示加载效果的布局 */
        private ViewGroup viewGroup;
        /** 布局 */
        private RelativeLayout layout;
        /** 监听器 */
        private Handler handler;

        // list view data
        private ListView mListView;
        private ListAdapter mListAdapter;

        public LoadingView(ViewGroup viewGroup, Handler handler) {
            this.viewGroup = viewGroup;
            this.handler = handler;
            layout = new RelativeLayout(viewGroup.getContext());

            // Making the backdrop clickable sends taps that the list does not consume to onClick,
            // which closes the overlay.
            layout.setOnClickListener(this);
            layout.setBackgroundResource(R.color.bg);
            layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Attach can fire again after a detach, and the check keeps each view in the
                    // list at most once.
                    if (!loadingViews.contains(LoadingView.this)) {
                        loadingViews.add(LoadingView.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Dropped on any detach, including removeView in hide, so the manager never
                    // returns an overlay that is off screen.
                    loadingViews.remove(LoadingView.this);
                }
            });

            // Sized to the screen width and height from App.getScreenParams and centred in the
            // parent.
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                    App.getScreenParams().getWidth(), App.getScreenParams().getHeight());
            l.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(l);

            initListView(viewGroup);
        }

        @Override
        public void onClick(View v) {
            hide();
            // 通知下拉框已收起
            handler.sendEmptyMessage(1);
        }

        public void setSourceList(List<SemesterOption> text) {
            // Each call builds a new adapter around the given list without copying it, and sets
            // the row click listener again.
            showListView(text);
        }

        public void refresh() {
            // mListAdapter is only null on a view built directly with the constructor, since make
            // always sets a source list before returning.
            if(mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        }

        public void show() {
            // Showing twice does nothing, since addView on a view that already has a parent throws
            // IllegalStateException.
            if (layout.getParent() == null) {
                Animation animation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.drop_down);
                layout.startAnimation(animation);
                viewGroup.addView(layout);
            }
        }

        public void hide() {
            ViewGroup tempViewGroup = (ViewGroup) layout.getParent();

            if (tempViewGroup != null) {
                Animation animation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.drop_up);
                layout.startAnimation(animation);
                // Removing the layout fires onViewDetachedFromWindow when it was attached; the
                // explicit remove below also covers a layout that never reached a window.
                tempViewGroup.removeView(layout);
            }
            loadingViews.remove(LoadingView.this);
        }

        /**
         * Returns null while the overlay is hidden.
         */
        ViewGroup getParent() {
            return (ViewGroup) layout.getParent();
        }

        /**
         * 初始化 ListView 控件
         * */
        private void initListView(ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Inflating with a null root drops the XML root's layout attributes, so the params
            // built below decide its placement.
            View parent = inflater.inflate(R.layout.dropdown_list, null);

            // 初始化 ListView 控件
            mListView = (ListView)parent.findViewById(R.id.drop_down_listview);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The list spans the full width at the top of the overlay and its height wraps its
            // rows.
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            layout.addView(parent, lp);
        }

        /**
         * 初始化 ListView，并加载数据
         * */
        private void showListView(List<SemesterOption> text) {

            mListAdapter = new ListAdapter(text, viewGroup.getContext());
            mListView.setAdapter(mListAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                    Message msg = new Message();
                    // 2 is the code BaseDropDown treats as an item click; obj holds the position
                    // boxed as an Integer, which the receiver unboxes.
                    msg.what = 2;
                    msg.obj = position;
                    // 发送 Message 给下拉框的 Handler
                    handler.sendMessage(msg);
                    hide();
                }
            });
        }
    }

    /**
     * 自定义 ListView 的数据适配器
     * */
    class ListAdapter extends android.widget.BaseAdapter {
        /** 数据源 */
        private List<SemesterOption> dataList;
        private Context context;

        public ListAdapter(List<SemesterOption> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows and never calls getView.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList == null ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, matching the position sent in the click message.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SemesterOption option = dataList.get(position);
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                // 新建视图
                convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_item, null);

                // 获取视图中的控件
                // item
                holder.leftTitle = (TextView)convertView.findViewById(R.id.left_title);
                holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.drop_down_item);
                holder.leftImage = (ImageView)convertView.findViewById(R.id.left_image);
                holder.rightTitle = (TextView)convertView.findViewById(R.id.right_title);
                holder.rightImage = (ImageView)convertView.findViewById(R.id.right_image);
                // Top topic
                holder.topTopic = (TextView)convertView.findViewById(R.id.top_topic);

                // 将ViewHolder存储在View中（即将标签放在Tag中）
                convertView.setTag(holder);

            } else {
                // A recycled row brings its holder in the tag, so findViewById runs only once per
                // inflated row and the new holder above is discarded.
                holder = (ViewHolder)convertView.getTag();
            }

            // 显示数据
            if(option.isTopic()) {
                // 只显示头目
                holder.itemLayout.setVisibility(View.GONE);
                holder.topTopic.setVisibility(View.VISIBLE);
                holder.topTopic.setText(option.getTitle());
            } else {
                // 显示Item
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.topTopic.setVisibility(View.GONE);

                holder.leftTitle.setText(option.getTitle());
                setImage(holder.leftImage,option.getLeftResId());

                String msgText = option.getMsg();
                if(msgText == null) {
                    msgText = "";
                }
                holder.rightTitle.setText(msgText);
                setImage(holder.rightImage, option.getRightResId());
            }

            return convertView;
        }
    }

    /**
     * 0 means no icon: INVISIBLE rather than GONE keeps the image's space in the row, and a
     * recycled row's old image is hidden.
     */
    private void setImage(ImageView imgView, int id) {
        if(id == 0) {
            imgView.setVisibility(View.INVISIBLE);
        } else {
            imgView.setImageResource(id);
            imgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ListView item 的视图布局
     * */
    class ViewHolder{
        TextView leftTitle;//显示左边标题
        RelativeLayout itemLayout;
        ImageView leftImage;
        TextView rightTitle; //显示右边标题
        ImageView rightImage;
        //头目
        TextView topTopic;
    }
}
