/*
 * Remembers the last value recorded for each trail varbit and resolves it to the location of the
 * spot whose trail has that varbit and value. Each constant is one shared instance, so a recorded
 * value holds for every caller until the next record.
 */
package app.gartavia.task;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

/**
 * The trail varbits; a value of 1 or 2 leads to the spot of the trail with that value.
 */
public enum TrapSite {
    WEST(5740),
    EAST(5741);

    @Getter
    private final int varbit;
    private int value = -1;

    TrapSite(int varbit) {
        this.varbit = varbit;
    }

    public void record(int value) {
        this.value = value;
    }

    /**
     * Index 0 answers value 1 and index 1 answers value 2, so at most one is set; before any
     * record, the value of -1 gives two nulls.
     */
    public WorldPoint[] getPoints() {
        return new WorldPoint[]{leadsTo(1), leadsTo(2)};
    }

    private WorldPoint leadsTo(int trailValue) {
        if (value != trailValue) {
            return null;
        }
        for (ObjectArea area : ObjectArea.values()) {
            for (TrailToSpot trail : area.getTrails()) {
                if (trail.getVarbitId() == varbit && trail.getValue() == trailValue) {
                    return area.getLocation();
                }
            }
        }
        return null;
    }
}
