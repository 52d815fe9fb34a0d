/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package elearning.qsxt.common.exception;

public class QsxtException extends Exception {
    public QsxtException(String strMsg) {
        super(strMsg);
    }
}
