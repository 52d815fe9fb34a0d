/*
 * Supplies the format failure exception: when isStackTrace is set each call builds a new instance,
 * otherwise every caller gets one shared instance whose stack trace is NO_TRACE.
 */
package com.google.zxing;

public final class FormatException extends ReaderException {
  private static final FormatException sharedInstance = new FormatException();

  static {
    sharedInstance.setStackTrace(NO_TRACE);
  }

  private FormatException() {
  }

  private FormatException(Throwable cause) {
    super(cause);
  }

  public static FormatException getFormatInstance() {
    return isStackTrace ? new FormatException() : sharedInstance;
  }

  public static FormatException getFormatInstance(Throwable cause) {
    return isStackTrace ? new FormatException(cause) : sharedInstance;
  }
}
