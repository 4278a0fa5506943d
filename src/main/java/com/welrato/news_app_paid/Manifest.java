/*
 * Holds one permission name as a compile-time string constant.
 */
package com.welrato.news_app_paid;

public final class Manifest {
  /**
   * Nested class groups the permission name constants.
   */
  public final static class permission {
    public static final String C2D_MESSAGE="com.example.news_app_paid.permission.C2D_MESSAGE";
  }
}
