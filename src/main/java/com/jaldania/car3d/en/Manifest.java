/*
 * Exposes one permission name as a constant for code to reference.
 */
package com.jaldania.car3d.en;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jaldania.car3d.en.permission.C2D_MESSAGE";
    }
}
