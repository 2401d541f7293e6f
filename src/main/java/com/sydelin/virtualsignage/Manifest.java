package com.sydelin.virtualsignage;

/**
 * Holds the C2D_MESSAGE permission name.
 */

public final class Manifest {
    /**
     * Nested class name mirrors the Android manifest permission group; the string must match the
     * declared permission exactly.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sydelin.virtualsignage.permission.C2D_MESSAGE";
    }
}
