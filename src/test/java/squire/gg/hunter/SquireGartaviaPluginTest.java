/*
 * Runs the whole plugin through the host: starting and stopping it, one tick of its task loop, a
 * chat message reaching its handler, and the info box it paints. Each test starts logged in a few
 * tiles from the bank.
 */
package squire.gg.hunter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.gartavia.task.TileObjectCache;

import java.util.List;

import net.runelite.api.GameState;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;
import standin.Launcher;

class SquireGartaviaPluginTest {
    private final GameWorld world = GameWorld.reset();
    private final Launcher host = new Launcher();

    @BeforeEach
    void logInNearTheBank() {
        world.getPlayer().setWorldLocation(new WorldPoint(3748, 3810, 0));
        world.setGameState(GameState.LOGGED_IN);
    }

    @Test
    void startAddsTheInfoBoxAndTrackerAndStopUndoesBoth() {
        host.start("quantity=3");
        TileObjectCache tracker = host.getInjector().getInstance(TileObjectCache.class);

        // The config proxy returns the 3 set at start rather than the default of 2.
        assertEquals(3, host.getInjector().getInstance(SquireGartaviaConfig.class).quantity());
        assertNotNull(host.getPlugin().getStarted());
        assertEquals(1, host.getOverlayManager().getOverlays().size());
        assertTrue(tracker.isInRegion());
        TileObject start = new TileObject(30519, "Rock", new WorldPoint(3693, 3798, 0));
        world.spawn(start);
        // Spawns reach the tracker while the plugin runs and the player is in its region.
        assertEquals(start, tracker.getTrackedObjects().get(start.getWorldLocation()));

        host.stop();
        assertNull(host.getPlugin().getStarted());
        assertTrue(host.getOverlayManager().getOverlays().isEmpty());
        assertTrue(tracker.getTrackedObjects().isEmpty());
        // After stop, the tracker is no longer fed spawns, and both its map and its region flag
        // are cleared.
        world.spawn(new TileObject(30520, "Rock", new WorldPoint(3702, 3808, 0)));
        assertTrue(tracker.getTrackedObjects().isEmpty());
        assertFalse(tracker.isInRegion());
    }

    @Test
    void eachTickRunsTheTasksByPriorityUntilOneActs() {
        host.start();
        host.tick();

        // the supply check (highest) paused for want of potions, so banking (next) walked to the bank
        assertTrue(host.getPlugin().isPaused());
        // The walk goes to 3740,3804, the bank tile used in TasksTest.
        assertEquals(List.of("walk to 3740,3804"), world.getLog());
        assertEquals("Banking", host.getPlugin().getManager().getCurrentTask());
    }

    @Test
    void aChatMessageReachesTheHandlerWhichFlipsTheToggleAsTheTablesStand() {
        host.start();
        boolean toggle = SquireGartaviaPlugin.toggle;

        host.getEventBus().post(new ChatMessage("You harvest the creature."));

        // The one harvest message flips the static toggle, yet it leaves the count at 0 and the
        // plugin inactive.
        assertNotEquals(toggle, SquireGartaviaPlugin.toggle);
        assertEquals(0, SquireGartaviaPlugin.getCount());
        assertFalse(host.getPlugin().isActive());
    }

    @Test
    void theInfoBoxShowsTheStateAndNothingWhilePaintIsDisabled() {
        host.start();
        host.tick();

        assertNotNull(host.paint());
        List<String> lines = host.getOverlayManager().getOverlays().get(0).getPanelComponent().getLines();
        assertEquals(List.of("STARTING", "true", "Banking", "0", "0"), lines.subList(3, 8));

        host.getPlugin().setPaintDisabled(true);
        // With paint disabled, paint gives null.
        assertNull(host.paint());
    }
}
