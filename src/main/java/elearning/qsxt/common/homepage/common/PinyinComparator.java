/*
 * Orders cities by the upper-cased first character of their sort letters, A to Z. "#" comes after
 * every letter; it stands for no letters, or a first character outside A–Z such as the "3" of
 * "3d".
 */
package elearning.qsxt.common.homepage.common;

import java.util.Comparator;

import elearning.qsxt.common.homepage.mode.CityModel;

/**
 * 按首字母排序城市；首字母不是字母（"#"）的排在最后
 */
public class PinyinComparator implements Comparator<CityModel> {

    @Override
    public int compare(CityModel o1, CityModel o2) {
        String l1 = letterOf(o1);
        String l2 = letterOf(o2);
        if (l1.equals("#") && !l2.equals("#")) {
            return 1;
        }
        if (!l1.equals("#") && l2.equals("#")) {
            return -1;
        }
        // Two "#" entries compare equal here, so their relative order is left to the sort.
        return l1.compareTo(l2);
    }

    static String letterOf(CityModel city) {
        String letters = city.getSortLetters();
        if (letters == null || letters.isEmpty()) {
            return "#";
        }
        String first = letters.substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }
}
