/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.brarirel.games.fingervsknife;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brarirel.games.fingervsknife.permission.C2D_MESSAGE";
    }
}
