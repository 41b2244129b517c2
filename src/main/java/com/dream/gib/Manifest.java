/*
 * Declares the permission name used for this package's cloud messages.
 */
package com.dream.gib;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.dream.gib.permission.C2D_MESSAGE";
  }
}
