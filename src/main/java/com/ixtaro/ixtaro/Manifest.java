/*
 * Exposes the app's C2D_MESSAGE permission string as a constant.
 */
package com.ixtaro.ixtaro;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "com.ixtaro.ixtaro.permission.C2D_MESSAGE";
  }
}
