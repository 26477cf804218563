package com.obderen.gungunbook;

/**
 * Permission names the app defines for push components. They must match the manifest declarations
 * exactly, or components guarded by them stop receiving messages.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obderen.gungunbook.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.obderen.gungunbook.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.obderen.gungunbook.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.obderen.gungunbook.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.obderen.gungunbook.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.obderen.gungunbook.permission.PUSH_WRITE_PROVIDER";
  }
}
