/*
 * Tests the hunting tasks from a login on the bank tile beside a bank booth, with stamina potions
 * and a quantity of 3 configured. Each test arranges the inventory, bank, varbits or position,
 * then runs a task directly or ticks the host, and checks the pause flag, the world's action log,
 * the walk destination or the name of the task that acted.
 */
package app.gartavia.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import squire.gg.hunter.SquireGartaviaPlugin;

import standin.GameWorld;
import standin.Launcher;

class TasksTest {
    /**
     * The first id of EnergyRestoration.STAMINA_POTION, the four-dose potion; this id plus 2 is
     * the three-dose one.
     */
    private static final int STAMINA_4 = 12625;
    private static final WorldPoint BANK_POINT = new WorldPoint(3740, 3804, 0);

    private final GameWorld world = GameWorld.reset();
    private final Launcher host = new Launcher();
    private SquireGartaviaPlugin plugin;

    @BeforeEach
    void logInAtTheBank() {
        world.getPlayer().setWorldLocation(BANK_POINT);
        world.setGameState(GameState.LOGGED_IN);
        world.spawn(new TileObject(10355, "Bank booth", new WorldPoint(3740, 3802, 0), "Bank"));
        host.start("useEnergyRestoration=STAMINA_POTION", "quantity=3");
        plugin = host.getPlugin();
    }

    /**
     * Each call adds count separate items of quantity 1, so every one fills its own slot.
     */
    private void carry(int count, int id) {
        for (int i = 0; i < count; i++) {
            world.getInventory().add(new Item(id, "Item " + id, 1));
        }
    }

    private <T> T task(Class<T> type) {
        return host.getInjector().getInstance(type);
    }

    @Test
    void supplyCheckPausesWithoutPotionsOrWithFiveFreeSlotsAndOnlyWhileStarting() {
        SupplyCheckTask check = task(SupplyCheckTask.class);
        // An empty inventory holds no potion, so the check pauses the plugin yet returns false,
        // letting the next task run in the same tick.
        assertFalse(check.run());
        assertTrue(plugin.isPaused());

        plugin.setPaused(false);
        carry(1, STAMINA_4);
        carry(21, 1);
        check.run();
        assertFalse(plugin.isPaused());
        // 22 items leave six slots free and pass; the 23rd leaves five and pauses.
        carry(1, 1);
        check.run();
        assertTrue(plugin.isPaused());

        plugin.setPaused(false);
        world.getInventory().clear();
        // Varbit 5766 moves the hunt out of its starting stage once the tick is posted, so the
        // empty inventory no longer pauses.
        world.setVarbit(5766, 1);
        host.getEventBus().post(new GameTick());
        check.run();
        assertFalse(plugin.isPaused());
    }

    @Test
    void bankingDepositsWithdrawsThePotionsAndUnpauses() {
        carry(2, 995);
        world.getBank().add(new Item(STAMINA_4, "Stamina potion(4)", 5, "Drink"));
        plugin.setPaused(true);

        // The first tick opens the bank, the second deposits each carried item one by one, and the
        // third withdraws the configured 3, closes the bank and unpauses.
        host.tick();
        assertTrue(world.isBankOpen());
        host.tick();
        assertTrue(world.getInventory().isEmpty());
        host.tick();

        assertEquals(List.of("Bank booth: Bank", "deposit 1 x Item 995", "deposit 1 x Item 995", "withdraw 3 x Stamina potion(4)"),
                world.getLog());
        assertEquals(3, world.getInventory().size());
        assertFalse(plugin.isPaused());
        assertFalse(world.isBankOpen());
    }

    @Test
    void bankingTakesTheNextDoseOnlyForWhatTheFirstLacks() {
        // With a quantity of 3, the two four-dose potions fall short, so banking takes only 1 from
        // the three-dose stack of 5.
        world.getBank().add(new Item(STAMINA_4, "Stamina potion(4)", 2, "Drink"));
        world.getBank().add(new Item(STAMINA_4 + 2, "Stamina potion(3)", 5, "Drink"));
        plugin.setPaused(true);
        world.setBankOpen(true);

        assertFalse(task(BankingTask.class).run());
        assertEquals(List.of("withdraw 2 x Stamina potion(4)", "withdraw 1 x Stamina potion(3)"), world.getLog());
    }

    @Test
    void bankingWalksWhenFarForceStopsOnTooFewPotionsAndWaitsWhileUnpaused() {
        BankingTask banking = task(BankingTask.class);
        assertFalse(banking.run());
        assertNull(world.getDestination());

        plugin.setPaused(true);
        world.getPlayer().setWorldLocation(new WorldPoint(3750, 3804, 0));
        // Paused and ten tiles east of the bank, banking walks to BANK_POINT and reports that it
        // acted.
        assertTrue(banking.run());
        assertEquals(BANK_POINT, world.getDestination());

        world.getPlayer().setWorldLocation(BANK_POINT);
        world.tick();
        world.getBank().add(new Item(STAMINA_4, "Stamina potion(4)", 2, "Drink"));
        world.setBankOpen(true);
        // Only 2 potions against a quantity of 3 force-stops the plugin, which removes the overlay
        // and clears the start.
        assertTrue(banking.run());
        assertTrue(host.getOverlayManager().getOverlays().isEmpty());
        assertNull(plugin.getStarted());
    }

    @Test
    void staminaIsDrunkWhileRunningLowAndNotWhileStanding() {
        carry(1, STAMINA_4);
        world.setRunEnergy(40);
        DrinkStaminaTask drink = task(DrinkStaminaTask.class);
        assertFalse(drink.run());

        world.walkTo(new WorldPoint(3700, 3804, 0));
        host.tick();

        assertEquals("Drinking stamina potion", plugin.getManager().getCurrentTask());
        // Entry 1 follows the entry for the walk; the carried item has no actions, so null appears
        // where the action is logged.
        assertEquals("Item " + STAMINA_4 + ": null", world.getLog().get(1));
    }

    @Test
    void theHuntStartsWithoutAPathAndWalksToTheNewestSpotOrTheTunnel() {
        carry(3, STAMINA_4);
        host.tick();
        assertEquals("Finding Gartavia", plugin.getManager().getCurrentTask());
        assertNull(world.getDestination());

        world.setVarbit(5740, 2);
        host.tick();
        // Trail 5740 with value 2 belongs to WEST_HOLLOW, so the hunt walks to that spot.
        assertEquals(ObjectArea.WEST_HOLLOW.getLocation(), world.getDestination());

        world.walkTo(BANK_POINT);
        world.tick();
        world.setVarbit(5766, 1);
        host.tick();
        assertEquals(new WorldPoint(3693, 3798, 0), world.getDestination());
    }
}
