// Stand-in for the messenger annotation library (Receiver): marks an event-bus receiver method; Scheduler
// names the thread kinds the bus delivers on.
package com.example.messengerannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Receiver {
    enum Scheduler {
        IO,
        MAIN,
        NEW_THREAD,
        COMPUTATION,
        TRAMPOLINE
    }
}
