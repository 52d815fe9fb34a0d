/*
 * Shows a caller-owned city list, kept by reference, as rows of plain TextViews; item ids are
 * positions.
 */
package elearning.qsxt.common.homepage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elearning.qsxt.common.homepage.mode.CityModel;

import java.util.List;

/**
 * 城市列表：每行一个城市名；按首字母分段供索引条跳转
 */
public class CityAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityModel> cities;

    public CityAdapter(Context context, List<CityModel> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 首字母为 section 的第一个城市的位置，没有则为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < cities.size(); i++) {
            String letters = cities.get(i).getSortLetters();
            // Null or empty sort letters count as '#'. Unlike PinyinComparator, any other
            // non-letter first character is kept as it is, so section '#' matches only cities with
            // null or empty letters.
            char first = letters == null || letters.isEmpty() ? '#' : Character.toUpperCase(letters.charAt(0));
            // The char is compared with the int section by its code: section 'B' (66) matches the
            // first city whose letters start with b or B.
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // This is 12 dp converted to pixels; at density 2.0 it is 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        name.setPadding(padding, padding, padding, padding);
        name.setText(cities.get(position).getName());
        return name;
    }
}
