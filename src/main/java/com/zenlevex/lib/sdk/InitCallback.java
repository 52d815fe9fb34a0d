/*
 * Single-method callback reporting completion with a boolean result.
 */
package com.zenlevex.lib.sdk;

public interface InitCallback {
    void onComplete(boolean result);
}
