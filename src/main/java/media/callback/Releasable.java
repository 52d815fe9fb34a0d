/*
 * Single-method contract exposing release, used by objects that can be released.
 */
package media.callback;

public interface Releasable {
    void release();
}
