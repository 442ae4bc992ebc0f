/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package com.calrono.pokemonsongs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calrono.pokemonsongs.permission.C2D_MESSAGE";
    }
}
