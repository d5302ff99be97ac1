// Stand-in for the Unethicalite API: reads the stand-in game world.
package net.unethicalite.api.game;

import standin.GameWorld;

public final class Vars {
    private Vars() {
    }

    public static int getBit(int varbit) {
        return GameWorld.get().getVarbit(varbit);
    }
}
