/*
 * Holds one permission name as a string constant for use in code.
 */
package idv.ethan.pokemonmap;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "idv.sample.sjifjsoj.permission.C2D_MESSAGE";
    }
}
