// Stand-in for the RuneLite API: an NPC of the stand-in game world; not the real client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Interactable;

@Getter
public class NPC implements Locatable, Interactable {
    private final String name;
    private final WorldPoint worldLocation;
    private final String[] actions;
    @Setter
    private int animation = -1;

    public NPC(String name, WorldPoint worldLocation, String... actions) {
        this.name = name;
        this.worldLocation = worldLocation;
        this.actions = actions;
    }
}
