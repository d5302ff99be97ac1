/*
 * Immutable value type pairing a varbit id and value with a footprint id. Equality and hashing
 * cover all three fields, so equal instances collapse in sets and maps. footprintIds() gives the
 * footprint and the id after it.
 */
package app.gartavia.task;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public final class TrailToSpot {
    // Constant table filled by initInts()
    private static int[] ints;

    private final int varbitId;
    private final int value;
    private final int footprint;

    public TrailToSpot(int varbitId, int value, int footprint) {
        this.varbitId = varbitId;
        this.value = value;
        this.footprint = footprint;
    }

    /**
     * The same reference gives true, and any object that is not a TrailToSpot, including null,
     * gives false. After that, each field is compared in turn. ints[0] is 1 and ints[1] is 0.
     */
    @Override
    public boolean equals(Object obj) {
        if (isSame(obj, this)) {
            return ints[0] != 0;
        }
        if (isZero(obj instanceof TrailToSpot ? 1 : 0)) {
            return ints[1] != 0;
        }
        TrailToSpot other = (TrailToSpot) obj;
        if (notEquals(getVarbitId(), other.getVarbitId())) {
            return ints[1] != 0;
        }
        if (notEquals(getValue(), other.getValue())) {
            return ints[1] != 0;
        }
        if (notEquals(getFootprint(), other.getFootprint())) {
            return ints[1] != 0;
        }
        return ints[0] != 0;
    }

    /**
     * Starts at 1 and folds in each field with multiplier 59. Example: varbit 1, value 2 and
     * footprint 3 give 1*59+1 = 60, then 60*59+2 = 3542, then 3542*59+3 = 208981.
     */
    @Override
    public int hashCode() {
        int PRIME = ints[2];
        int result = ints[0];
        result = result * PRIME + getVarbitId();
        result = result * PRIME + getValue();
        result = result * PRIME + getFootprint();
        return result;
    }

    /**
     * Example: footprint 100 yields {100, 101}.
     */
    Set<Integer> footprintIds() {
        return ImmutableSet.of(footprint, footprint + ints[0]);
    }

    @Override
    public String toString() {
        return "TrailToSpot(varbitId=" + this.getVarbitId() + ", value=" + this.getValue() + ", footprint=" + this.getFootprint() + ")";
    }

    public int getVarbitId() {
        return varbitId;
    }

    public int getValue() {
        return value;
    }

    public int getFootprint() {
        return footprint;
    }

    /**
     * The values are 1, 0 and 59. The static block runs initInts before any instance method can
     * read the table.
     */
    private static void initInts() {
        ints = new int[3];
        ints[0] = " ".length();
        ints[1] = (0x29 ^ 0x66) & ~(0x7a ^ 0x35);
        ints[2] = 0x9d ^ 0xa6;
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean notEquals(int n1, int n2) {
        return n1 != n2;
    }

    static {
        initInts();
    }
}
