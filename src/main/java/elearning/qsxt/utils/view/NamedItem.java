/*
 * Anything that can report a name as a string.
 */
package elearning.qsxt.utils.view;

/**
 * 带有名字的项目
 */
public interface NamedItem {
    String getName();
}
