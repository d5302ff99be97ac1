// Stand-in for the RuneLite client: reads the stand-in game world; not the real client.
package net.runelite.api;

import java.util.stream.IntStream;

import standin.GameWorld;

public class Client {
    // the loaded scene is 104 tiles wide, laid out on 8-tile chunks around the player
    private static final int SCENE_SIZE = 104;

    public GameState getGameState() {
        return GameWorld.get().getGameState();
    }

    public int getVarbitValue(int varbit) {
        return GameWorld.get().getVarbit(varbit);
    }

    public int getPlane() {
        return GameWorld.get().getPlayer().getWorldLocation().getPlane();
    }

    public int getBaseX() {
        return ((GameWorld.get().getPlayer().getWorldLocation().getX() >> 3) - 6) << 3;
    }

    public int getBaseY() {
        return ((GameWorld.get().getPlayer().getWorldLocation().getY() >> 3) - 6) << 3;
    }

    public int[] getMapRegions() {
        int baseX = getBaseX();
        int baseY = getBaseY();
        return IntStream.rangeClosed(baseX >> 6, (baseX + SCENE_SIZE - 1) >> 6)
                .flatMap(x -> IntStream.rangeClosed(baseY >> 6, (baseY + SCENE_SIZE - 1) >> 6).map(y -> x << 8 | y))
                .toArray();
    }
}
