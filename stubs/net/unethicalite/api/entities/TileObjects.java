// Stand-in for the Unethicalite API: reads the stand-in game world.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

import standin.GameWorld;

public final class TileObjects {
    private TileObjects() {
    }

    public static List<TileObject> getAll() {
        return List.copyOf(GameWorld.get().getObjects());
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        return getNearest(Players.getLocal().getWorldLocation(), filter);
    }

    public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter) {
        return GameWorld.get().getObjects().stream()
                .filter(filter)
                .min(Comparator.comparingInt(object -> object.distanceTo(to)))
                .orElse(null);
    }

    public static TileObject getFirstAt(WorldPoint point, Predicate<TileObject> filter) {
        return GameWorld.get().getObjects().stream()
                .filter(object -> object.getWorldLocation().equals(point))
                .filter(filter)
                .findFirst()
                .orElse(null);
    }
}
