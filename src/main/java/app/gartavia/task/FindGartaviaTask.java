package app.gartavia.task;

import com.google.common.collect.Iterables;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import squire.gg.hunter.SquireGartaviaConfig;
import squire.gg.hunter.SquireGartaviaPlugin;

@TaskDesc(
        name = "Finding Gartavia"
)
public class FindGartaviaTask extends Task {
    private final GartaviaHuntState hunterState;

    private static final Logger LOG = LoggerFactory.getLogger(FindGartaviaTask.class);
    private final SquireGartaviaPlugin plugin;
    private final SquireGartaviaConfig config;
    private final SupplyCheckTask supplyTask;


    @Inject
    private TileObjectCache tracker;

    private static String[] lookupStrings;
    static {initConstants();initStrings();}

    private static String decryptWithKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static void initConstants() {
        constants = new int[17];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 7;
        constants[3] = 5;
        constants[4] = 70;
        constants[5] = 2;
        constants[6] = 3;
        constants[7] = 5766;
        constants[8] = 4;
        constants[9] = 6;
        constants[10] = 8;
        constants[11] = 9;
        constants[12] = 10;
        constants[13] = 11;
        constants[14] = 12;
        constants[15] = 13;
        constants[16] = 14;
    }

    private static void initStrings() {
        lookupStrings = new String[constants[16]];
        lookupStrings[constants[0]] = decryptDes("", "");
        lookupStrings[constants[1]] = decodeXor("", "");
        lookupStrings[constants[5]] = decodeXor("", "");
        lookupStrings[constants[6]] = decryptDes("", "");
        lookupStrings[constants[8]] = decryptWithKey("", "");
        lookupStrings[constants[3]] = decryptDes("", "");
        lookupStrings[constants[9]] = decryptWithKey("", "");
        lookupStrings[constants[2]] = decodeXor("", "");
        lookupStrings[constants[10]] = decryptDes("", "");
        lookupStrings[constants[11]] = decryptDes("", "");
        lookupStrings[constants[12]] = decryptWithKey("", "");
        lookupStrings[constants[13]] = decodeXor("", "");
        lookupStrings[constants[14]] = decryptDes("", "");
        lookupStrings[constants[15]] = decryptDes("", "");
    }

    private static String decodeXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder res = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (char c : string.toCharArray()) {
            res.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(res);
    }

    private static boolean isNonZero(int val) {
        return val != 0;
    }

    private static boolean isZero(int val) {
        return val == 0;
    }

    private static boolean isAtLeast(int val1, int val2) {
        return val1 >= val2;
    }

    private static boolean isLessThan(int val1, int val2) {
        return val1 < val2;
    }

    private static boolean isGreaterThan(int val1, int val2) {
        return val1 > val2;
    }

    private static boolean isNonNull(Object val1) {
        return val1 != null;
    }

    private static boolean isSameRef(Object val1, Object val2) {
        return val1 == val2;
    }
    private static int[] constants;

    private static String decryptDes(String string, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public FindGartaviaTask(SquireGartaviaPlugin plugin, SquireGartaviaConfig config, GartaviaHuntState hunterState, SupplyCheckTask supplyTask) {
        this.plugin = plugin;
        this.config = config;
        this.hunterState = hunterState;
        this.supplyTask = supplyTask;
    }

    @Override
    public boolean run() {
        if (isNonZero(plugin.isPaused() ? 1 : 0)) return constants[0] != 0;

        if (isNonZero(Bank.isOpen() ? 1 : 0)) return constants[0] != 0;

        if (isNonZero(config.useHerbSack() ? 1 : 0) && isNonZero(Inventory.contains(item -> isNonZero(item.getName().toLowerCase().contains(lookupStrings[constants[14]]) ? 1 : 0) && item.hasAction(lookupStrings[constants[15]])) ? 1 : 0)) {
            Inventory.getFirst(item -> item.getName().toLowerCase().contains(lookupStrings[constants[13]])).interact(lookupStrings[constants[0]]);
            return constants[1] != 0;
        }

        if (isZero(Movement.shouldWalk() ? 1 : 0)) return constants[0] != 0;

        GartaviaState stage = hunterState.currentStage();
        List<ObjectArea> areas = tracker.getAreas();

        // STARTING goes on to follow the trail below once there is a path, PATHING always does; the other stages end here
        switch (stage) {
            case STARTING:
                TileObject startObject = TileObjects.getNearest(object -> isNonZero(GartaviaHuntState.START_OBJECT_IDS.contains(object.getId()) ? 1 : 0) && object.hasAction(lookupStrings[constants[12]]));
                if (isNonNull(startObject)) {
                    WorldPoint wp = startObject.getWorldLocation();

                    if (isLessThan(wp.distanceTo(Players.getLocal()), constants[2])) {
                        interactWith(startObject, lookupStrings[constants[1]]);
                    } else {
                        Movement.walkTo(wp);
                    }
                }
                if (areas.isEmpty()) {
                    return constants[1] != 0;
                }
                break;
            case PATHING:
                break;
            case HARVESTING:
                NPC gartavia = NPCs.getNearest(npc -> npc.getName().equals(lookupStrings[constants[9]]));
                if (isNonNull(gartavia)) {
                    gartavia.interact(lookupStrings[constants[3]]);
                }
                return constants[1] != 0;
            case INSPECTING:
                TileObject spotObject = TileObjects.getNearest(Iterables.getLast(areas).getLocation(), (i) -> i.hasAction(lookupStrings[constants[2]]));
                if (isNonNull(spotObject)) {
                    System.out.println(spotObject.getWorldLocation());
                    spotObject.interact(lookupStrings[constants[6]]);
                }
                return constants[1] != 0;
            case FINISHING:
                WorldPoint wp = GartaviaHuntState.TRAP_POINTS.get(Vars.getBit(GARTAVIA_QUEST_STATE) - 1);
                TileObject tunnelObject = hunterState.findTrapObject(wp);
                if (isLessThan(wp.distanceTo(Players.getLocal()), constants[2])) {
                    interactWith(tunnelObject, lookupStrings[constants[8]]);
                } else {
                    Movement.setDestination(wp);
                }
                return constants[1] != 0;
            default:
                return constants[1] != 0;
        }

        WorldPoint loc = Iterables.getLast(areas).getLocation();

        TileObject spotObject = tracker.getLocationObjects().get(loc);
        if (isSameRef(tracker.getCurrentGroup(), AreaGroup.SHORTCUT)
                && isGreaterThan(spotObject.distanceTo(Players.getLocal()), constants[3]))
        {

            TileObject shortcut = TileObjects.getNearest(i -> isNonZero(i.hasAction(lookupStrings[constants[10]]) ? 1 : 0) && isNonZero(i.getName().equals(lookupStrings[constants[11]]) ? 1 : 0));

            if (isNonNull(shortcut) && isAtLeast(Skills.getBoostedLevel(Skill.AGILITY), constants[4])
                    && isLessThan(shortcut.distanceTo(spotObject), spotObject.distanceTo(Players.getLocal())) ) {
                shortcut.interact(lookupStrings[constants[5]]);
                return constants[1] != 0;
            }
        }

        Movement.setDestination(loc);

        return constants[1] != 0;
    }

    private void interactWith(TileObject tile, String action) {
        if (isNonNull(tile)) {
            tile.interact(action);
        }
    }
    private static final int GARTAVIA_QUEST_STATE = -(~0x901 & 0x2963) & (~0x910 & 0x3ff7);
}
