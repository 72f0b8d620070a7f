/*
 * Computes (a - b) * c + d, scaling a difference and then offsetting it.
 */
package common.math;

public final class Geometry {
    public static float differenceMulAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
