package app.gartavia.task;

import net.runelite.api.coords.WorldPoint;

/**
 * Where a hunt started: the point picked from the menu.
 */
public final class RouteTarget {
    private final WorldPoint point;

    private RouteTarget(WorldPoint point) {
        this.point = point;
    }

    public static RouteTarget ofPoint(WorldPoint point) {
        return new RouteTarget(point);
    }
}
