/*
 * Decides which step of the hunt loop applies right now by reading live game state, and offers
 * lookups for a ready trap and the tile object at a trap point. currentStage checks, in a fixed
 * order where the first match wins: a nearby named NPC's animation, the injected tracker's group
 * and stage, one varbit, then the trap varbits via findReadyTrap and the player's distance to that
 * trap. All numbers and strings come from two static tables that the static initializer fills
 * once, ints first, because the string table and the public constants index into the int table.
 */
package app.gartavia.task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

public class GartaviaHuntState {
    /**
     * Taken from string table entry 3 once the tables are built.
     */
    public static final String NAME_KEY;
    public static final List<Integer> START_OBJECT_IDS;
    /**
     * Holds 4 strings decrypted by decryptDes; entry 0 is the NPC name, entries 1 and 2 are the
     * trap action names, entry 3 becomes NAME_KEY.
     */
    private static String[] lookupStrings;
    /**
     * Supplies the current area group and stage number that currentStage reads.
     */
    @Inject
    private TileObjectCache tracker;
    /**
     * Holds 36 ints: small values used as indexes and thresholds, start object ids, and x/y pairs
     * for TRAP_POINTS.
     */
    private static int[] lookupInts;
    /**
     * Nine plane-0 points built in the static initializer; a fixed-size list, so elements can be
     * replaced but none added or removed.
     */
    public static final List<WorldPoint> TRAP_POINTS;

    /**
     * Each call re-reads game state and keeps no result, so the stage can change between calls.
     */
    public GartaviaState currentStage() {
        final NPC gartavia = NPCs.getNearest(n -> n.getName().equals(GartaviaHuntState.lookupStrings[lookupInts[0]]));
        // HARVESTING wins over every later check whenever the named NPC is found and its animation
        // differs from table entry 4.
        if (isNotNull(gartavia) && notEquals(gartavia.getAnimation(), lookupInts[4])) {
            return GartaviaState.HARVESTING;
        }

        // Reached only when the NPC is absent or showing that one animation.
        final AreaGroup currentGroup = this.tracker.getCurrentGroup();
        final int stage = this.tracker.getStage();

        // No group and no stage yet: the hunt has not started
        if (isNull(currentGroup) && isZero(stage)) {
            return GartaviaState.STARTING;
        }

        // A positive value in the varbit from table entry 5 means FINISHING, checked before any
        // trap is looked at.
        if (isPositive(Vars.getBit(lookupInts[5]))) {
            return GartaviaState.FINISHING;
        }

        // With no trap in state 1 or 2, the hunt falls back to STARTING even if a group or stage
        // exists.
        final TrapSite readyTrap = this.findReadyTrap();
        if (isNull(readyTrap)) {
            return GartaviaState.STARTING;
        }

        final WorldPoint[] trapPoints = readyTrap.getPoints();
        // The first point of the trap is used, falling back to the second when the first is null.
        WorldPoint trapPoint = trapPoints[lookupInts[0]];
        if (isNull(trapPoint)) {
            trapPoint = trapPoints[lookupInts[1]];
        }

        // Farther than 7 tiles means PATHING; at 7 or less the result is INSPECTING, e.g. a
        // distance of 8 paths and 7 inspects.
        if (isGreaterThan(trapPoint.distanceTo(Players.getLocal()), lookupInts[6])) {
            return GartaviaState.PATHING;
        }

        return GartaviaState.INSPECTING;
    }

    /**
     * Entries 9 to 12 and 14 are start object ids, 16 to 35 are x/y pairs for TRAP_POINTS, and the
     * small values act as indexes and sizes.
     */
    private static void initIntTable() {
        GartaviaHuntState.lookupInts = new int[36];
        GartaviaHuntState.lookupInts[0] = 0;
        GartaviaHuntState.lookupInts[1] = 1;
        GartaviaHuntState.lookupInts[2] = 2;
        GartaviaHuntState.lookupInts[3] = -1;
        GartaviaHuntState.lookupInts[4] = 7690;
        GartaviaHuntState.lookupInts[5] = 5766;
        GartaviaHuntState.lookupInts[6] = 7;
        GartaviaHuntState.lookupInts[7] = 3;
        GartaviaHuntState.lookupInts[8] = 5;
        GartaviaHuntState.lookupInts[9] = 30519;
        GartaviaHuntState.lookupInts[10] = 30520;
        GartaviaHuntState.lookupInts[11] = 30521;
        GartaviaHuntState.lookupInts[12] = 30522;
        GartaviaHuntState.lookupInts[13] = 4;
        GartaviaHuntState.lookupInts[14] = 30523;
        GartaviaHuntState.lookupInts[15] = 9;
        GartaviaHuntState.lookupInts[16] = 3693;
        GartaviaHuntState.lookupInts[17] = 3798;
        GartaviaHuntState.lookupInts[18] = 3702;
        GartaviaHuntState.lookupInts[19] = 3808;
        GartaviaHuntState.lookupInts[20] = 3703;
        GartaviaHuntState.lookupInts[21] = 3826;
        GartaviaHuntState.lookupInts[22] = 3710;
        GartaviaHuntState.lookupInts[23] = 3881;
        GartaviaHuntState.lookupInts[24] = 3700;
        GartaviaHuntState.lookupInts[25] = 3877;
        GartaviaHuntState.lookupInts[26] = 3715;
        GartaviaHuntState.lookupInts[27] = 3840;
        GartaviaHuntState.lookupInts[28] = 6;
        GartaviaHuntState.lookupInts[29] = 3751;
        GartaviaHuntState.lookupInts[30] = 3849;
        GartaviaHuntState.lookupInts[31] = 3685;
        GartaviaHuntState.lookupInts[32] = 3869;
        GartaviaHuntState.lookupInts[33] = 8;
        GartaviaHuntState.lookupInts[34] = 3681;
        GartaviaHuntState.lookupInts[35] = 3863;
    }

    private static boolean notEquals(final int n, final int n2) {
        return n != n2;
    }

    /**
     * Scans traps in enum declaration order and returns the first ready one, or null if none is.
     */
    public TrapSite findReadyTrap() {
        TrapSite[] values;
        // Each trap checked before the ready one is recorded with -1; traps after it are not
        // recorded on this call. With varbit values 0, 3, 2 the first two record -1 and the third
        // records 2 and is returned.
        for (int length = (values = TrapSite.values()).length, i = lookupInts[0]; isLessThan(i, length); ++i) {
            final TrapSite trap = values[i];
            final int bit = Vars.getBit(trap.getVarbit());
            // A varbit value of 1 or 2 marks the trap as ready
            if (!notEquals(bit, lookupInts[1]) || isEqual(bit, lookupInts[2])) {
                trap.record(bit);
                return trap;
            }
            trap.record(lookupInts[3]);
        }
        return null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isGreaterThan(final int n, final int n2) {
        return n > n2;
    }

    /**
     * Returns null for a null point; otherwise the first object at that tile whose location
     * matches exactly and that offers either action from string entries 1 or 2.
     */
    public TileObject findTrapObject(final WorldPoint worldPoint) {
        if (isNull(worldPoint)) {
            return null;
        }
        return TileObjects.getFirstAt(worldPoint, to -> {
            if (!isNonZero(to.getWorldLocation().equals(worldPoint) ? 1 : 0)) {
                return false;
            }
            return isNonZero(to.hasAction(new String[] { GartaviaHuntState.lookupStrings[lookupInts[1]], GartaviaHuntState.lookupStrings[lookupInts[2]] }) ? 1 : 0);
        });
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    /**
     * Builds a DES key from the first 8 bytes of a digest of the UTF-8 key, Base64-decodes the
     * input and decrypts it.
     */
    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), lookupInts[33]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(lookupInts[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    /**
     * The array size comes from table entry 13, which is 4, so the int table must already be
     * filled.
     */
    private static void initStringTable() {
        GartaviaHuntState.lookupStrings = new String[lookupInts[13]];
        GartaviaHuntState.lookupStrings[lookupInts[0]] = decryptDes("", "");
        GartaviaHuntState.lookupStrings[lookupInts[1]] = decryptDes("", "");
        GartaviaHuntState.lookupStrings[lookupInts[2]] = decryptDes("", "");
        GartaviaHuntState.lookupStrings[lookupInts[7]] = decryptDes("", "");
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    static {
        // Order matters: initStringTable and every constant below read lookupInts.
        initIntTable();
        initStringTable();
        NAME_KEY = GartaviaHuntState.lookupStrings[lookupInts[7]];
        // Five start ids fill slots 0 to 4, using entries 0, 1, 2, 7 and 13 as the indexes.
        final Integer[] startObjectIds = new Integer[lookupInts[8]];
        startObjectIds[lookupInts[0]] = lookupInts[9];
        startObjectIds[lookupInts[1]] = lookupInts[10];
        startObjectIds[lookupInts[2]] = lookupInts[11];
        startObjectIds[lookupInts[7]] = lookupInts[12];
        startObjectIds[lookupInts[13]] = lookupInts[14];
        START_OBJECT_IDS = Arrays.asList(startObjectIds);
        final WorldPoint[] trapPoints = new WorldPoint[lookupInts[15]];
        // Each point takes its x and y from consecutive table entries and plane 0 from entry 0.
        trapPoints[lookupInts[0]] = new WorldPoint(lookupInts[16], lookupInts[17], lookupInts[0]);
        trapPoints[lookupInts[1]] = new WorldPoint(lookupInts[18], lookupInts[19], lookupInts[0]);
        trapPoints[lookupInts[2]] = new WorldPoint(lookupInts[20], lookupInts[21], lookupInts[0]);
        trapPoints[lookupInts[7]] = new WorldPoint(lookupInts[22], lookupInts[23], lookupInts[0]);
        trapPoints[lookupInts[13]] = new WorldPoint(lookupInts[24], lookupInts[25], lookupInts[0]);
        trapPoints[lookupInts[8]] = new WorldPoint(lookupInts[26], lookupInts[27], lookupInts[0]);
        trapPoints[lookupInts[28]] = new WorldPoint(lookupInts[29], lookupInts[30], lookupInts[0]);
        trapPoints[lookupInts[6]] = new WorldPoint(lookupInts[31], lookupInts[32], lookupInts[0]);
        trapPoints[lookupInts[33]] = new WorldPoint(lookupInts[34], lookupInts[35], lookupInts[0]);
        TRAP_POINTS = Arrays.asList(trapPoints);
    }
}
