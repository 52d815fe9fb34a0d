/*
 * Immutable event holding a numeric error code, posted through EventBus.
 */
package elearning.bus;

public class ErrorEvent {

    public final int code;

    public ErrorEvent(int code) {
        this.code = code;
    }

}
