/*
 * Base for all bus events. Each instance gets a random UUID, and equality compares only those ids,
 * so separately built events never match by content; sticky defaults to false.
 */
package elearning.event;

import java.util.UUID;

public class BaseEvent {
    private boolean sticky = false;
    private final UUID id;

    public BaseEvent() {
        id = UUID.randomUUID();
    }

    public boolean isSticky() {
        return sticky;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BaseEvent) {
            BaseEvent other = (BaseEvent) o;
            return id.equals(other.id);
        }
        return super.equals(o);
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
