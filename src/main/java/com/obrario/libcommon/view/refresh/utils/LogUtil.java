/*
 * Holds a DEBUG flag set to false; i ignores its message.
 */
package com.obrario.libcommon.view.refresh.utils;

public class LogUtil {
  private static final boolean DEBUG = false;

  public static void i(String value) {
  }
}
