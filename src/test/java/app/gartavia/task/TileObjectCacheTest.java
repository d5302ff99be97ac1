/*
 * Checks the tile object cache and the hunt state against world events. It covers trail varbits
 * that build the list of spots only inside the watched regions, hops and finished trails that
 * clear it, spawned objects sorted into maps by kind, a clicked object that becomes the start
 * point, and the stage moving from starting to finishing.
 */
package app.gartavia.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.GameState;
import net.runelite.api.MenuAction;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.MenuOptionClicked;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;
import standin.Launcher;

class TileObjectCacheTest {
    private static final WorldPoint OUTSIDE = new WorldPoint(3200, 3200, 0);
    /**
     * On this tile the scene base is 3688,3752: (3740>>3)-6 = 461 and (3804>>3)-6 = 469, each
     * times 8.
     */
    private static final WorldPoint INSIDE = new WorldPoint(3740, 3804, 0);

    private final GameWorld world = GameWorld.reset();
    private final Launcher host = new Launcher();
    private TileObjectCache tracker;
    private GartaviaHuntState state;

    @BeforeEach
    void logIn() {
        world.getPlayer().setWorldLocation(INSIDE);
        world.setGameState(GameState.LOGGED_IN);
        host.start();
        tracker = host.getInjector().getInstance(TileObjectCache.class);
        state = host.getInjector().getInstance(GartaviaHuntState.class);
    }

    /**
     * A loading then logged-in cycle after the move lets whatever reacts to game state see the new
     * position.
     */
    private void moveTo(WorldPoint point) {
        world.getPlayer().setWorldLocation(point);
        world.setGameState(GameState.LOADING);
        world.setGameState(GameState.LOGGED_IN);
    }

    @Test
    void trailVarbitsBuildThePathOnlyInsideTheWatchedRegions() {
        moveTo(OUTSIDE);
        world.setVarbit(5740, 1);
        host.tick();
        // Outside the watched regions, the trail varbit adds no spot.
        assertTrue(tracker.getAreas().isEmpty());

        moveTo(INSIDE);
        world.setVarbit(5741, 2);
        world.setVarbit(5766, 3);
        host.tick();

        // 5740 still reads 1 after the move, so the tick builds the path from both trails: 5740=1
        // gives WEST_CLEARING and 5741=2 gives CLIFF_LEDGE, whose SHORTCUT group becomes the
        // current one, and the stage reads 3 from 5766.
        assertEquals(List.of(ObjectArea.WEST_CLEARING, ObjectArea.CLIFF_LEDGE), tracker.getAreas());
        assertSame(AreaGroup.SHORTCUT, tracker.getCurrentGroup());
        assertEquals(3, tracker.getStage());
        assertTrue(tracker.isActive());
    }

    @Test
    void hoppingOrAFinishedTrailClearsThePath() {
        world.setVarbit(5740, 1);
        world.setGameState(GameState.HOPPING);
        // Hopping leaves the path empty even though 5740 is set; the next tick rebuilds it from
        // that varbit.
        assertTrue(tracker.getAreas().isEmpty());

        host.tick();
        assertEquals(List.of(ObjectArea.WEST_CLEARING), tracker.getAreas());
        world.setVarbit(5740, 0);
        // No tick is needed here, because the varbit falling to 0 empties the path at once.
        assertTrue(tracker.getAreas().isEmpty());
        assertNull(tracker.getCurrentGroup());
    }

    @Test
    void spawnedObjectsLandInTheirMapAndLeaveOnDespawn() {
        TileObject start = new TileObject(30521, "Rock", new WorldPoint(3703, 3826, 0));
        TileObject footprint = new TileObject(30905, "Footprints", new WorldPoint(3730, 3845, 0));
        TileObject spot = new TileObject(1, "Bush", ObjectArea.EAST_BUSHES.getLocation());
        TileObject tunnel = new TileObject(2, "Tunnel", new WorldPoint(3751, 3849, 0));
        List.of(start, footprint, spot, tunnel).forEach(world::spawn);

        // Each object lands in one map keyed by its tile: the rock in the tracked objects, the
        // footprints in the area objects, the bush on a spot's location in the location objects
        // and the tunnel in the point objects.
        assertSame(start, tracker.getTrackedObjects().get(start.getWorldLocation()));
        assertSame(footprint, tracker.getAreaObjects().get(footprint.getWorldLocation()));
        assertSame(spot, tracker.getLocationObjects().get(spot.getWorldLocation()));
        assertSame(tunnel, tracker.getPointObjects().get(tunnel.getWorldLocation()));

        world.despawn(spot);
        assertTrue(tracker.getLocationObjects().isEmpty());
    }

    @Test
    void aClickedObjectBecomesTheStartPointOfTheHunt() {
        host.getEventBus().post(new MenuOptionClicked(50, 60, MenuAction.WALK, ""));
        assertNull(tracker.getSelectedPoint());

        host.getEventBus().post(new MenuOptionClicked(50, 60, MenuAction.GAME_OBJECT_FIRST_OPTION, "<col=ffff00>"));
        // Scene coordinates 50,60 shift by the base 3688,3752, so the clicked point is 3738,3812.
        assertEquals(new WorldPoint(3688 + 50, 3752 + 60, 0), tracker.getSelectedPoint());

        world.setVarbit(5740, 1);
        assertNotNull(tracker.getCurrentTarget());
    }

    @Test
    void theStageFollowsTheTrailFromStartToFinish() {
        assertSame(GartaviaState.STARTING, state.currentStage());

        world.setVarbit(5741, 1);
        assertSame(GartaviaState.PATHING, state.currentStage());
        // Trail 5741 at 1 leads to EAST_BUSHES, the first of the ready trap's points.
        assertEquals(ObjectArea.EAST_BUSHES.getLocation(), state.findReadyTrap().getPoints()[0]);

        world.setVarbit(5741, 2);
        assertNull(state.findReadyTrap().getPoints()[0]);
        world.getPlayer().setWorldLocation(new WorldPoint(3730, 3866, 0));
        // Value 2 fills only the second point; the player stands five tiles from CLIFF_LEDGE, at
        // dx 5 and dy 4, which turns the stage to inspecting.
        assertSame(GartaviaState.INSPECTING, state.currentStage());

        world.setVarbit(5766, 1);
        // 5766 at 1 moves the stage to finishing.
        assertSame(GartaviaState.FINISHING, state.currentStage());
    }
}
