/*
 * Ties each search spot to its group, its world location and the trails whose varbit and value
 * lead to it. The two static lookups scan every constant on each call to tell whether an object id
 * or a point belongs to any spot.
 */
package app.gartavia.task;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

/**
 * The search spots of the hunting ground, each with the trails that lead to it.
 */
@Getter
public enum ObjectArea {
    WEST_CLEARING(AreaGroup.WEST, new WorldPoint(3690, 3820, 0), new TrailToSpot(5740, 1, 30900)),
    WEST_HOLLOW(AreaGroup.WEST, new WorldPoint(3680, 3850, 0), new TrailToSpot(5740, 2, 30902)),
    EAST_BUSHES(AreaGroup.EAST, new WorldPoint(3735, 3850, 0), new TrailToSpot(5741, 1, 30904)),
    CLIFF_LEDGE(AreaGroup.SHORTCUT, new WorldPoint(3725, 3870, 0), new TrailToSpot(5741, 2, 30906));

    private final AreaGroup group;
    private final WorldPoint location;
    private final List<TrailToSpot> trails;

    ObjectArea(AreaGroup group, WorldPoint location, TrailToSpot... trails) {
        this.group = group;
        this.location = location;
        // Copies the varargs into an immutable list, so the trails handed out by the getter cannot
        // be changed.
        this.trails = ImmutableList.copyOf(trails);
    }

    public static boolean isAreaObjectId(int id) {
        return Arrays.stream(values())
                .flatMap(area -> area.trails.stream())
                .anyMatch(trail -> trail.footprintIds().contains(id));
    }

    public static boolean isAreaLocation(WorldPoint point) {
        // Matches only an exact point, plane included, so a tile beside a spot gives false.
        return Arrays.stream(values()).anyMatch(area -> area.location.equals(point));
    }
}
