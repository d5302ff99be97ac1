// Stand-in for the RuneLite API: not the real client.
package net.runelite.api.coords;

import lombok.Value;

import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Value
public class WorldPoint implements Locatable {
    int x;
    int y;
    int plane;

    public static WorldPoint fromScene(Client client, int sceneX, int sceneY, int plane) {
        return new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane);
    }

    @Override
    public WorldPoint getWorldLocation() {
        return this;
    }

    /**
     * The number of tiles between the two points, or Integer.MAX_VALUE on another plane.
     */
    @Override
    public int distanceTo(Locatable other) {
        WorldPoint point = other.getWorldLocation();
        if (point.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(point.x - x), Math.abs(point.y - y));
    }
}
