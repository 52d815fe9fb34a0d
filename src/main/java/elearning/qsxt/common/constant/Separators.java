package elearning.qsxt.common.constant;

/**
 * 分隔符
 */
public interface Separators {


    /**
     * 以逗号分隔的字段间分隔符为ascii码中的单元分隔符
     */
    public static final String SEPARATOR = Character.toString((char)31) + ",";
}
