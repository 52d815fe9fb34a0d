/*
 * Shared string key constants; interface fields are implicitly public, static and final.
 */
package com.obrario.libcommon.app;

public interface CommonConstant {
    String CONTENT = "content";
    String DATA = "data";
    String URL = "url";
    String MESSAGE = "message";
    String HR = "hr";
    String USER_TAG = "user_tag";
}
