/*
 * Holds a compile-time debug switch that is fixed off.
 */
package unnamed;

public final class DebugFlags {
    public static final boolean DEBUG_MODE = false;
}
