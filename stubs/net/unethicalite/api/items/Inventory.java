// Stand-in for the Unethicalite API: the 28-slot inventory of the stand-in game world.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;

import standin.GameWorld;

public final class Inventory {
    private static final int SLOTS = 28;

    private Inventory() {
    }

    public static List<Item> getAll(Predicate<Item> filter) {
        return GameWorld.get().getInventory().stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return GameWorld.get().getInventory().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(withId(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static int getCount(int... ids) {
        return getAll(withId(ids)).size();
    }

    public static int getFreeSlots() {
        return SLOTS - GameWorld.get().getInventory().size();
    }

    static Predicate<Item> withId(int... ids) {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }
}
