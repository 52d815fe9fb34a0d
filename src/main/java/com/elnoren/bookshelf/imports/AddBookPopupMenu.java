/*
 * A full-width popup listing ways to add books: an online book store, a wifi transfer screen and a
 * local file import screen. PopMenuAdapter builds one row per entry of menuStrs, and
 * onMenuClickListener acts on the tapped row's position and then dismisses the popup, so the order
 * of menuStrs, the branches in getView and the branches in the click listener must stay in step.
 * Screen changes cast the context to Activity to set the transition, so the popup must be built
 * with an Activity.
 */
package com.elnoren.bookshelf.imports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.bookshelf.BookshelfController;
import com.elnoren.bookshelf.wifi.WifiSendActivity;
import com.elnoren.core.ResourceUtil;

import java.util.List;
import java.util.Map;

public class AddBookPopupMenu extends PopupWindow {

    private List<Map<String, String>> menus;
    private Context context;
    private ListView lvMenu;
    private PopMenuAdapter adapter;
    /**
     * The index of each label is its row position, and that position decides both the icon in
     * getView and the action on click.
     */
    private String[] menuStrs = { "在线书城", "wifi传书", "本地导入" };

    /*
     * 重写AdapterView.OnItemClickListener的onItemClick方法执行事件侦听。
     */
    private AdapterView.OnItemClickListener onMenuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                // The online store is opened through BookshelfController rather than by an Intent
                // built here.
                BookshelfController.getInstance().openBookStore(context);
            }else if (position == 1) {
                Intent intent = new Intent(context, WifiSendActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(ResourceUtil.getResId(context, "anim", "slide_in_right"),
                        ResourceUtil.getResId(context, "anim", "scale_out_left"));
            } else if (position == 2) {
                Intent intent = new Intent(context, ImportLocalBooksActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(ResourceUtil.getResId(context, "anim", "slide_in_right"),
                        ResourceUtil.getResId(context, "anim", "scale_out_left"));
            } else if (position == 3) {
                Intent intent = new Intent("com.gartetor.cloud.CloudDisk");
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(ResourceUtil.getResId(context, "anim", "slide_in_right"),
                        ResourceUtil.getResId(context, "anim", "scale_out_left"));
            }
            // Every tap dismisses the popup, whichever row was chosen.
            dismiss();
        }
    };

    public AddBookPopupMenu(Context context) {
        super(context);
        this.context = context;
        // The menu layout and its list are looked up by resource name, so renaming lvMenu or
        // add_book_menu in resources breaks this lookup.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //得到View
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(ResourceUtil.getResId(context, "layout", "add_book_menu"), null);
        //设置ContentView
        setContentView(viewGroup);
        //设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可接收焦点
        this.setFocusable(true);
        //设置背景显示
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        //设置点击外部可取消显示
        this.setOutsideTouchable(true);
        //设置动画效果
        this.setAnimationStyle(ResourceUtil.getResId(context, "style", "popupwindow_bottom_anmation"));
        // The ListView comes from the inflated menu layout, not from the Activity's own views.
        lvMenu = (ListView) viewGroup.findViewById(ResourceUtil.getResId(context, "id", "lvMenu"));
        adapter = new PopMenuAdapter();
        lvMenu.setAdapter(adapter);
        lvMenu.setOnItemClickListener(onMenuClickListener);
    }

    class ViewHolder2 {
        public ImageView icon;

        public TextView title;
    }

    private class PopMenuAdapter extends BaseAdapter {
        /**
         * The inflater is taken from the outer context when the adapter is created, so the context
         * must already be set, as the constructor does before creating it.
         */
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public PopMenuAdapter() {
        }

        @Override
        public int getCount() {
            // The row count follows the length of menuStrs, which is three.
            return menuStrs.length;
        }

        @Override
        public Object getItem(int position) {
            return menuStrs[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position, matching the index the click listener acts on.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is created when a row is first inflated; icon and title are set for every
            // position, including a recycled convertView.
            ViewHolder2 holder;
            // A row is inflated and its holder stored only when there is no recycled view;
            // otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(ResourceUtil.getResId(context, "layout", "add_book_menu_item"), null);
                holder = new ViewHolder2();
                holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getResId(context, "id", "opicon"));
                holder.title = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "id", "text"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
                // Icon and title are set on every call, so a recycled row never keeps another
                // position's content.
                if (position == 0) {
                    holder.icon.setImageResource(ResourceUtil.getResId(context, "drawable", "add_book_online"));
                    holder.title.setText(menuStrs[position]);
                } else if (position == 1) {
                    holder.icon.setImageResource(ResourceUtil.getResId(context, "drawable", "shelf_wifi"));
                    holder.title.setText(menuStrs[position]);
                } else if (position == 2) {
                    holder.icon.setImageResource(ResourceUtil.getResId(context, "drawable", "shelf_local_import"));
                    holder.title.setText(menuStrs[position]);
                }else if (position == 3){
                    holder.title.setText(menuStrs[position]);
                }
            return convertView;
        }
    }
}
