// Stand-in for the Unethicalite API: reads the stand-in game world.
package net.unethicalite.api.game;

import net.runelite.api.Skill;

import standin.GameWorld;

public final class Skills {
    private Skills() {
    }

    public static int getBoostedLevel(Skill skill) {
        return GameWorld.get().getBoostedLevel(skill);
    }
}
