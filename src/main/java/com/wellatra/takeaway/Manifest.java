/*
 * Permission name strings generated for the app's own package, so that code can pass them to
 * permission checks or broadcast calls instead of repeating the literals.
 */
package com.wellatra.takeaway;

public final class Manifest {
  public static final class permission {
    public static final String takeaway = "getui.permission.GetuiService.com.wellatra.takeaway";
    public static final String PROCESS_PUSH_MSG = "com.wellatra.takeaway.permission.PROCESS_PUSH_MSG";
    public static final String MESSAGE = "com.wellatra.takeaway.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.wellatra.takeaway.permission.MIPUSH_RECEIVE";
    public static final String C2D_MESSAGE = "com.wellatra.takeaway.permission.C2D_MESSAGE";
  }
}
