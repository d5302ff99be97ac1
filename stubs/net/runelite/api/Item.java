// Stand-in for the RuneLite API: an item of the stand-in game world; not the real client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.unethicalite.api.Interactable;

@Getter
public class Item implements Interactable {
    private final int id;
    private final String name;
    @Setter
    private int quantity;
    private final String[] actions;

    public Item(int id, String name, int quantity, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.actions = actions;
    }
}
