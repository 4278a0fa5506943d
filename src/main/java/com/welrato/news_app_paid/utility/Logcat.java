/*
 * Static logging entry points at levels i, v, w, d and e, each with a tag-less and a tagged
 * overload, plus Throwable variants for e.
 */
package com.welrato.news_app_paid.utility;

// Logging is compiled out in this build; every method is a no-op.
public class Logcat {

  public static final String TAG = "WEBVIEWAPP";

  /**
   * Java still evaluates arguments before the call, so any string building in a caller's message
   * runs even though nothing is logged.
   */
  public static void i(String msg)
  {
  }

  public static void i(String tag, String msg)
  {
  }

  public static void v(String msg)
  {
  }

  public static void v(String tag, String msg)
  {
  }

  public static void w(String msg)
  {
  }

  public static void w(String tag, String msg)
  {
  }

  public static void d(String msg)
  {
  }

  public static void d(String tag, String msg)
  {
  }

  public static void e(String msg)
  {
  }

  public static void e(String tag, String msg)
  {
  }

  public static void e(String tag, Throwable msg)
  {
  }

  public static void e(String tag, String msg, Throwable t)
  {
  }


}
