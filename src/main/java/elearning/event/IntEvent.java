/*
 * Event carrying one int value, fixed at construction and publicly readable.
 */
package elearning.event;

public class IntEvent extends BaseEvent {
    public final int value;
    public IntEvent(int value) {
        super();
        this.value = value;
    }
}
