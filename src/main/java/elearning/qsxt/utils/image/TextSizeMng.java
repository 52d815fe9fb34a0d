/*
 * Stores a font size index from 0 to 3 in GlobalCache and maps it to sizes 10, 14, 18 and 22,
 * defaulting to index 1.
 */
package elearning.qsxt.utils.image;

import elearning.common.utils.cache.GlobalCache;

public class TextSizeMng {
    private static final int INDEX_BIGGEST = 3;
    private static final int INDEX_SMALLEST = 0;
    
    private static final String KEY_SZ_IDX = "homework_text_size";
    
    /** 默认(较小)字体大小索引. */
    private static final int DEFAULT_FONT_SIZE_INDEX = 1;
    
    /** 字号(与级别对应) */
    private static final int[] FONT_SIZE = {   
        10,14,18,22
    };
    
    /** 获取字体大小索引.  */
    public static int getIndex() {
        return GlobalCache.getInt(KEY_SZ_IDX, DEFAULT_FONT_SIZE_INDEX);
    }
    
    /** 获取字体大小.  */
    public static int getSize() {
        return FONT_SIZE[getIndex()];
    }
    
    /** 返回字号比例 */
    public static int getZoom() {
        // Squares the size-to-14 percentage using integer steps. For example, index 2 gives
        // 18*100/14 = 128, then 16384 / 100 = 163; index 1 gives 100, and index 0 gives 71, then
        // 50.
        return (int)(Math.pow(getSize() * 100 / FONT_SIZE[DEFAULT_FONT_SIZE_INDEX], 2) / 100);
    }
    
    /** 设置字体大小 */
    public static void setSize(int index) {
        // An index outside 0 to 3 is ignored, and the stored value stays unchanged.
        if (isLegal(index)) {
            GlobalCache.cacheInt(KEY_SZ_IDX, index);
        }
    }
    
    /** 是否为合法的大小索引  */
    private static boolean isLegal(int index) {
        return (index >= INDEX_SMALLEST && index <= INDEX_BIGGEST);
    }
}
