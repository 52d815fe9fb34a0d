/*
 * Declares a callback that receives an error description as a string.
 */
package com.obrario.libcommon.download;

public interface ErrorPlugin {
    public void onError(String message);
}
