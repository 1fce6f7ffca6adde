/*
 * Holds the application's custom push-receive permission name as one string constant.
 */
package com.lorlenia.tongxue;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.lorlenia.tongxue.permission.MIPUSH_RECEIVE";
  }
}
