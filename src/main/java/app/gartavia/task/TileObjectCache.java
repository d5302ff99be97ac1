package app.gartavia.task;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MenuAction;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GroundObjectDespawned;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.util.Text;
import net.unethicalite.api.entities.TileObjects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope means every class that injects this cache shares one set of object maps and one
 * set of state fields, and the subscribed event handlers keep both up to date.
 */
@Singleton
public class TileObjectCache {
    /**
     * Built once when the class loads. Entries 0 to 2 are the plain-text menu targets that
     * onMenuOptionClicked accepts. Entry 3 is the debug message logged each time clearState runs.
     */
    private static final String[] STRINGS = {
            decryptDes("", ""),
            decryptXor("", ""),
            decryptCipher("", ""),
            decryptDes("", "")
    };

    private static final Logger log = LoggerFactory.getLogger(TileObjectCache.class);

    /**
     * Read on every updateState pass and copied unchanged into stage.
     */
    private static final int STAGE_VARBIT = 5766;
    /**
     * Any value above zero on its own makes active true.
     */
    private static final int ACTIVE_VARBIT = 5767;

    /**
     * Exact tiles. An object standing on one of these tiles goes into pointObjects only if no
     * earlier check in updateObject claimed it. The same list is also handed out through
     * getWatchedPoints.
     */
    private static final List<WorldPoint> watchedPoints = ImmutableList.of(
            new WorldPoint(3693, 3798, 0),
            new WorldPoint(3702, 3808, 0),
            new WorldPoint(3703, 3826, 0),
            new WorldPoint(3710, 3881, 0),
            new WorldPoint(3700, 3877, 0),
            new WorldPoint(3715, 3840, 0),
            new WorldPoint(3751, 3849, 0),
            new WorldPoint(3685, 3869, 0),
            new WorldPoint(3681, 3863, 0));

    /**
     * The id is the first thing updateObject checks. An object with one of these ids therefore
     * lands only in trackedObjects, even when it also stands on an area location or a watched
     * point.
     */
    private static final Set<Integer> trackedObjectIds = ImmutableSet.of(
            30519, 30520, 30521, 30522, 30523
    );

    /**
     * inWatchedRegion reports true as soon as any of these ids appears among the map regions the
     * client has loaded.
     */
    private static final List<Integer> regionIds = ImmutableList.of(
            14652,
            14651,
            14908,
            14907
    );

    /**
     * Each object goes into at most one of the four point-keyed maps. A second object at the same
     * world point replaces the first.
     */
    @Getter
    private final Map<WorldPoint, TileObject> trackedObjects = new HashMap<>();
    @Getter
    private final Map<WorldPoint, TileObject> areaObjects = new HashMap<>();
    @Getter
    private final Map<WorldPoint, TileObject> locationObjects = new HashMap<>();
    @Getter
    private final Map<WorldPoint, TileObject> pointObjects = new HashMap<>();
    /**
     * Grows with the footprint ids of trails whose varbit is nonzero but not yet at its target.
     * Nothing removes ids except clearState.
     */
    @Getter
    private final Set<Integer> activeIds = new HashSet<>();
    /**
     * Holds each matched area once, in the order it first matched.
     */
    @Getter
    private final List<ObjectArea> areas = Lists.newArrayList();
    @Getter
    private AreaGroup currentGroup;
    @Getter
    private TrailToSpot currentCondition;
    @Getter
    private int stage;
    @Getter
    private boolean active;

    /**
     * Filled in by a qualifying menu click. It is copied into currentTarget on the tick when state
     * turns from inactive to active.
     */
    @Getter
    private WorldPoint selectedPoint;

    @Getter
    private RouteTarget currentTarget;

    @Inject
    @Getter
    private Client client;

    @Inject
    @Getter
    private OverlayManager overlayManager;

    @Inject
    @Getter
    private ClientThread clientThread;

    @Getter
    private boolean inRegion;

    /**
     * Wipes both the progress state and the object maps. inRegion stays false until the next
     * LOADING event or scanTileObjects call works it out again.
     */
    public void reset() {
        clearState();
        clearObjects();
        this.inRegion = false;
    }

    /**
     * The region and state refresh is queued to run later on the client thread, but object
     * registration runs right away. The maps can therefore fill before inRegion is brought up to
     * date. When not logged in, the refresh is skipped but objects are still registered.
     */
    public void scanTileObjects() {
        // refresh inRegion and state on the client thread, then register all current objects
        if (client.getGameState() == GameState.LOGGED_IN)
            clientThread.invokeLater(
                    () -> {
                        inRegion = inWatchedRegion();
                        updateState();
                    });

        // Passing a null old object makes each call add only. An entry already held at the same
        // point is overwritten.
        TileObjects.getAll().forEach(obj -> updateObject(null, obj));
    }

    List<WorldPoint> getWatchedPoints() {
        return watchedPoints;
    }

    private void clearObjects() {
        trackedObjects.clear();
        areaObjects.clear();
        locationObjects.clear();
        pointObjects.clear();
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        // On LOADING the scene is being rebuilt, so every object entry is dropped and later spawn
        // events refill the maps. HOPPING and LOGGING_IN reset progress but keep the object maps.
        switch (event.getGameState()) {
            case LOADING:
                clearObjects();
                this.inRegion = inWatchedRegion();
                break;
            case HOPPING:
            case LOGGING_IN:
                clearState();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        // Runs on every varbit change and, below, on every tick. Outside the region it returns at
        // once.
        updateState();
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        updateState();
    }

    @Subscribe
    public void onMenuOptionClicked(MenuOptionClicked event) {
        // Clicks are recorded only inside the region, only while not active, and only for the
        // first option on a game object.
        if (!inRegion || active || event.getMenuAction() != MenuAction.GAME_OBJECT_FIRST_OPTION) {
            return;
        }

        // Tags are removed so that a coloured menu name compares equal to the plain stored text.
        String target = Text.removeTags(event.getMenuTarget());
        if (target.equals(STRINGS[0]) || target.equals(STRINGS[1]) || target.equals(STRINGS[2])) {
            // param0 and param1 carry scene coordinates. They are turned into a world point on the
            // current plane.
            selectedPoint = WorldPoint.fromScene(client, event.getParam0(), event.getParam1(), client.getPlane());
        }
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        updateObject(null, event.getGameObject());
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned event) {
        updateObject(event.getGameObject(), null);
    }

    @Subscribe
    public void onGroundObjectSpawned(GroundObjectSpawned event) {
        updateObject(null, event.getGroundObject());
    }

    @Subscribe
    public void onGroundObjectDespawned(GroundObjectDespawned event) {
        updateObject(event.getGroundObject(), null);
    }

    private void updateState() {
        if (!isInRegion()) {
            return;
        }

        boolean changed = false;
        boolean wasActive = active;

        // For each trail, a varbit equal to its target makes that area's group and the trail
        // current. Because the loop runs over every trail, the last match wins. For example, with
        // a target of 2, a value of 1 adds the trail's footprints and sets changed, a value of 2
        // makes it current, and 0 is ignored.
        for (ObjectArea objectArea : ObjectArea.values()) {
            for (TrailToSpot trailToSpot : objectArea.getTrails()) {
                int value = client.getVarbitValue(trailToSpot.getVarbitId());
                if (value == trailToSpot.getValue()) {
                    currentGroup = objectArea.getGroup();
                    currentCondition = trailToSpot;

                    if (!areas.contains(objectArea)) {
                        areas.add(objectArea);
                    }
                } else if (value > 0) {
                    // a trail is set but does not match its target value
                    activeIds.addAll(trailToSpot.footprintIds());
                    changed = true;
                }
            }
        }

        stage = client.getVarbitValue(STAGE_VARBIT);
        // currentGroup lasts until clearState, so once any trail has matched, active stays true
        // even if the active varbit is zero.
        active = client.getVarbitValue(ACTIVE_VARBIT) > 0 || currentGroup != null;

        // active without any pending trail means the run is over
        boolean finished = !changed && active;

        // wasActive was taken before the loop, so this branch catches only the first tick of a
        // run. selectedPoint may still be null at this point.
        if (!wasActive && active) {
            // just became active: remember where it started
            currentTarget = RouteTarget.ofPoint(selectedPoint);
        }

        // A run counts as finished when it is active and no trail is pending. clearState then also
        // sets active back to false.
        if (finished) {
            clearState();
        }
    }

    /**
     * Resets only progress state. The object maps are left for clearObjects.
     */
    private void clearState() {
        log.debug(STRINGS[3]);

        activeIds.clear();
        areas.clear();
        currentCondition = null;
        currentGroup = null;
        stage = 0;
        active = false;
        selectedPoint = null;
        currentTarget = null;
    }

    /**
     * Update our state from the list of game objects
     *
     * @param oldObject Old object
     * @param newObject New Object
     */
    private void updateObject(TileObject oldObject, TileObject newObject) {
        // Removal goes by the old object's location, whichever map held it.
        if (oldObject != null) {
            final WorldPoint worldPoint = oldObject.getWorldLocation();
            trackedObjects.remove(worldPoint);
            areaObjects.remove(worldPoint);
            locationObjects.remove(worldPoint);
            pointObjects.remove(worldPoint);
        }

        if (newObject == null) {
            return;
        }

        final WorldPoint worldPoint = newObject.getWorldLocation();
        // Checks run in priority order (tracked id, area id, area location, watched point). An
        // object that fits none of them is not stored.
        if (trackedObjectIds.contains(newObject.getId())) {
            trackedObjects.put(worldPoint, newObject);
        } else if (ObjectArea.isAreaObjectId(newObject.getId())) {
            areaObjects.put(worldPoint, newObject);
        } else if (ObjectArea.isAreaLocation(worldPoint)) {
            locationObjects.put(worldPoint, newObject);
        } else if (watchedPoints.contains(worldPoint)) {
            pointObjects.put(worldPoint, newObject);
        }
    }

    /**
     * Compares every region id with every loaded region and returns on the first match.
     */
    private boolean inWatchedRegion() {
        final int[] mapRegions = client.getMapRegions();
        for (int region : regionIds) {
            for (int mapRegion : mapRegions) {
                if (mapRegion == region) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The key is hashed to build the secret key. The Base64 input is decrypted, and the bytes are
     * read as UTF-8. Any exception prints a stack trace and returns null.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptCipher, except that the first 8 bytes of the key digest become the DES
     * key.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to a string, then XORs each character with the key character at the
     * same position, repeating the key. With a three-character key, the fifth character uses key
     * index 1, since 4 % 3 is 1.
     */
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
