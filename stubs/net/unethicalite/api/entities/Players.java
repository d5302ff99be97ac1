// Stand-in for the Unethicalite API: reads the stand-in game world.
package net.unethicalite.api.entities;

import net.runelite.api.Player;

import standin.GameWorld;

public final class Players {
    private Players() {
    }

    public static Player getLocal() {
        return GameWorld.get().getPlayer();
    }
}
