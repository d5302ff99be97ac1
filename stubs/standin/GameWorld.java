// Stand-in for the game: one small in-memory world behind the stand-in Client and the static Unethicalite API.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.VarbitChanged;

@Getter
public final class GameWorld {
    // tiles a running player covers in one tick
    private static final int RUN_STEP = 2;
    private static GameWorld current = new GameWorld();

    private final Player player = new Player();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileObject> objects = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final List<Item> bank = new ArrayList<>();
    // what the player did: walks, interactions, bank moves
    private final List<String> log = new ArrayList<>();
    @Getter(lombok.AccessLevel.NONE)
    private final Map<Integer, Integer> varbits = new HashMap<>();
    @Getter(lombok.AccessLevel.NONE)
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    private GameState gameState = GameState.LOGIN_SCREEN;
    private WorldPoint destination;
    @Setter
    private int runEnergy = 100;
    @Setter
    private boolean staminaBoosted;
    @Setter
    private boolean bankOpen;
    // where the world's events go: the host points it at its event bus
    @Setter
    @Getter(lombok.AccessLevel.NONE)
    private Consumer<Object> events = event -> {
    };

    public static GameWorld get() {
        return current;
    }

    public static GameWorld reset() {
        current = new GameWorld();
        return current;
    }

    public void setGameState(GameState gameState) {
        this.gameState = gameState;
        events.accept(new GameStateChanged(gameState));
    }

    public int getVarbit(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public void setVarbit(int varbit, int value) {
        varbits.put(varbit, value);
        events.accept(new VarbitChanged(varbit, value));
    }

    public int getBoostedLevel(Skill skill) {
        return boostedLevels.getOrDefault(skill, 1);
    }

    public void setBoostedLevel(Skill skill, int level) {
        boostedLevels.put(skill, level);
    }

    public void spawn(TileObject object) {
        objects.add(object);
        events.accept(new GameObjectSpawned(object));
    }

    public void despawn(TileObject object) {
        objects.remove(object);
        events.accept(new GameObjectDespawned(object));
    }

    public void walkTo(WorldPoint point) {
        destination = point;
        record("walk to " + point.getX() + "," + point.getY());
    }

    public void record(String action) {
        log.add(action);
    }

    /**
     * One game tick: the player runs toward the destination and stops there.
     */
    public void tick() {
        if (destination == null) {
            return;
        }
        WorldPoint at = player.getWorldLocation();
        // Each axis moves at most RUN_STEP tiles, so from 3748,3810 toward 3740,3802 the player
        // steps -2,-2 and arrives on the fourth tick; unlike the game, there is no collision or
        // pathing and run energy never drains.
        int dx = Math.max(-RUN_STEP, Math.min(RUN_STEP, destination.getX() - at.getX()));
        int dy = Math.max(-RUN_STEP, Math.min(RUN_STEP, destination.getY() - at.getY()));
        player.setWorldLocation(new WorldPoint(at.getX() + dx, at.getY() + dy, destination.getPlane()));
        if (player.getWorldLocation().equals(destination)) {
            destination = null;
        }
    }
}
