// Stand-in for the Unethicalite API: walks in the stand-in game world.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;

import standin.GameWorld;

public final class Movement {
    private Movement() {
    }

    public static void walkTo(WorldPoint point) {
        GameWorld.get().walkTo(point);
    }

    public static void setDestination(WorldPoint point) {
        GameWorld.get().walkTo(point);
    }

    public static boolean isWalking() {
        return GameWorld.get().getDestination() != null;
    }

    /**
     * A new walk is due once the last one has arrived.
     */
    public static boolean shouldWalk() {
        return !isWalking();
    }

    public static int getRunEnergy() {
        return GameWorld.get().getRunEnergy();
    }

    public static boolean isStaminaBoosted() {
        return GameWorld.get().isStaminaBoosted();
    }
}
