// Stand-in for the Unethicalite API: moves items between the bank and the inventory of the stand-in game world.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

import standin.GameWorld;

public final class Bank {
    private static final String BANK_ACTION = "Bank";
    private static final int REACH = 10;

    private Bank() {
    }

    /**
     * Only ITEM exists in this stub, and withdraw ignores the mode; Unethicalite also offers noted
     * withdrawal.
     */
    public enum WithdrawMode {
        ITEM
    }

    public static boolean isOpen() {
        return GameWorld.get().isBankOpen();
    }

    /**
     * Opens the nearest bank object within reach.
     */
    public static boolean open() {
        TileObject booth = TileObjects.getNearest(object -> object.hasAction(BANK_ACTION));
        if (booth == null || booth.distanceTo(Players.getLocal()) > REACH) {
            return false;
        }
        booth.interact(BANK_ACTION);
        GameWorld.get().setBankOpen(true);
        return true;
    }

    public static void close() {
        GameWorld.get().setBankOpen(false);
    }

    public static boolean contains(int... ids) {
        return GameWorld.get().getBank().stream().anyMatch(withId(ids));
    }

    /**
     * @param stacks true to count the quantity in each stack, false to count the stacks
     */
    public static int getCount(boolean stacks, int... ids) {
        return GameWorld.get().getBank().stream()
                .filter(withId(ids))
                .mapToInt(item -> stacks ? item.getQuantity() : 1)
                .sum();
    }

    public static void withdraw(int id, int amount, WithdrawMode mode) {
        withdraw(withId(id), amount, mode);
    }

    /**
     * Moves up to the amount from the first matching stack, one item a free inventory slot.
     */
    public static void withdraw(Predicate<Item> filter, int amount, WithdrawMode mode) {
        List<Item> bank = GameWorld.get().getBank();
        Item stack = bank.stream().filter(filter).findFirst().orElse(null);
        if (stack == null) {
            return;
        }
        // Items move at once, even with the bank closed; in the client a withdrawal is a menu
        // action on the open bank, and its items arrive on a later tick.
        int moved = Math.min(Math.min(amount, stack.getQuantity()), net.unethicalite.api.items.Inventory.getFreeSlots());
        for (int i = 0; i < moved; i++) {
            GameWorld.get().getInventory().add(new Item(stack.getId(), stack.getName(), 1, stack.getActions()));
        }
        stack.setQuantity(stack.getQuantity() - moved);
        if (stack.getQuantity() == 0) {
            bank.remove(stack);
        }
        GameWorld.get().record("withdraw " + moved + " x " + stack.getName());
    }

    /**
     * Deposits likewise happen at once, with no check that the bank is open.
     */
    public static void depositAll(int... ids) {
        for (Item item : net.unethicalite.api.items.Inventory.getAll(withId(ids))) {
            GameWorld.get().getInventory().remove(item);
            Item stack = GameWorld.get().getBank().stream().filter(withId(item.getId())).findFirst().orElse(null);
            if (stack == null) {
                GameWorld.get().getBank().add(new Item(item.getId(), item.getName(), item.getQuantity(), item.getActions()));
            } else {
                stack.setQuantity(stack.getQuantity() + item.getQuantity());
            }
            GameWorld.get().record("deposit " + item.getQuantity() + " x " + item.getName());
        }
    }

    private static Predicate<Item> withId(int... ids) {
        return net.unethicalite.api.items.Inventory.withId(ids);
    }

    /**
     * The inventory as the open bank shows it.
     */
    public static final class Inventory {
        private Inventory() {
        }

        public static Item getFirst(Predicate<Item> filter) {
            return net.unethicalite.api.items.Inventory.getFirst(filter);
        }
    }
}
