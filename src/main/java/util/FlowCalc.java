/*
 * Rounds flow / area / velocity up: 1.0, 0.5, 0.9 gives ceil(2.22) = 3.
 */
package util;

/**
 * Number of outlets needed to pass a flow through outlets of the given area at the given
 * velocity, rounded up.
 */
public class FlowCalc {
    public static double count(double flow, double area, double velocity) {
        return Math.ceil(flow / area / velocity);
    }
}
