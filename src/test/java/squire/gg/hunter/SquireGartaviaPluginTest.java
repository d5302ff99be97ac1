package squire.gg.hunter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.gartavia.task.TileObjectCache;

import net.runelite.api.GameState;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

import standin.GameWorld;
import standin.Launcher;

class SquireGartaviaPluginTest {

    @Test
    void startAddsTheInfoBoxAndTrackerAndStopUndoesBoth() {
        GameWorld world = GameWorld.reset();
        world.getPlayer().setWorldLocation(new WorldPoint(3740, 3804, 0));
        world.setGameState(GameState.LOGGED_IN);
        Launcher host = new Launcher();
        host.start("quantity=3");
        TileObjectCache tracker = host.getInjector().getInstance(TileObjectCache.class);

        assertEquals(3, host.getInjector().getInstance(SquireGartaviaConfig.class).quantity());
        assertNotNull(host.getPlugin().getStarted());
        assertEquals(1, host.getOverlayManager().getOverlays().size());
        assertTrue(tracker.isInRegion());
        TileObject start = new TileObject(30519, "Rock", new WorldPoint(3693, 3798, 0));
        world.spawn(start);
        assertEquals(start, tracker.getTrackedObjects().get(start.getWorldLocation()));

        host.stop();
        assertNull(host.getPlugin().getStarted());
        assertTrue(host.getOverlayManager().getOverlays().isEmpty());
        assertTrue(tracker.getTrackedObjects().isEmpty());
        world.spawn(new TileObject(30520, "Rock", new WorldPoint(3702, 3808, 0)));
        assertTrue(tracker.getTrackedObjects().isEmpty());
        assertFalse(tracker.isInRegion());
    }
}
