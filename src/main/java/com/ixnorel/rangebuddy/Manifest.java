/*
 * Exposes one permission name as a string constant.
 */
package com.ixnorel.rangebuddy;

public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constant, so referencing code inlines this literal.
         */
        public static final java.lang.String C2D_MESSAGE="com.ixnorel.rangebuddy.permission.C2D_MESSAGE";
    }
}
