package com.qiniu.droid.rtc.renderer.audio;

/**
 * States of a headset and its SCO link, from unknown through connected.
 */
public enum HeadsetScoState {
  // Headset state has not been initialized.
  UNINITIALIZED,
  // No headset can be used.
  HEADSET_UNAVAILABLE,
  // A headset is available.
  HEADSET_AVAILABLE,
  // The SCO connection is being closed.
  SCO_DISCONNECTING,
  // The SCO connection is being set up.
  SCO_CONNECTING,
  // The SCO connection is established.
  SCO_CONNECTED
}
