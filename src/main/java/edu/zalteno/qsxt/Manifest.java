/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package edu.zalteno.qsxt;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG = "edu.zalteno.qsxt.permission.RECEIVE_MSG";
    }
}
