/*
 * Delivers a single text result through onResult.
 */
package elearning.qsxt.callback;

public interface TextCallback {
    void onResult(String text);
}
