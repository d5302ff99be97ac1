// Stand-in for the Unethicalite API: reads the stand-in game world.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.NPC;

import standin.GameWorld;

public final class NPCs {
    private NPCs() {
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return GameWorld.get().getNpcs().stream()
                .filter(filter)
                .min(Comparator.comparingInt(npc -> npc.distanceTo(Players.getLocal())))
                .orElse(null);
    }
}
