// Stand-in for Qiniu's WebRTC fork (org.webrtc.EglBase): only the shared-context type is named.
package org.webrtc;

public interface EglBase {
    interface Context {
    }
}
