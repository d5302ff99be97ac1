/*
 * Runs one banking step per call of run(): it walks to a fixed bank tile, opens the bank, deposits
 * matching items, optionally handles herb items and a sack, withdraws energy-restoration potions
 * up to the configured quantity, then clears the paused flag and closes the bank. Each branch
 * performs a single action and returns, so a full bank visit spans several calls. The plugin's
 * paused and active flags are both read and set here. Static initialization fills the int table
 * first, then the string table, the logger and the bank tile, because every later step indexes
 * into ints.
 */
package app.gartavia.task;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import squire.gg.hunter.SquireGartaviaConfig;
import squire.gg.hunter.SquireGartaviaPlugin;

@TaskDesc(
        name = "Banking",
        priority = 2
)
public class BankingTask extends Task {
    // Constant table filled by initInts()
    private static int[] ints;
    // Decoded string table filled by initStrings()
    private static String[] strings;
    private final SupplyCheckTask supplyTask;
    private final SquireGartaviaPlugin plugin;
    private final SquireGartaviaConfig config;
    /**
     * Bank tile built in the static block from ints[9], ints[10] and plane ints[2] (0). run()
     * walks here while the player is farther than ints[3] (5) tiles away.
     */
    private static final WorldPoint bankPoint;
    private static final Logger log;
    /**
     * Matches items whose lowercased name contains strings[4]. It is used both to test the
     * inventory and to pick what to withdraw.
     */
    Predicate<Item> herbFilter = (x) -> x.getName().toLowerCase().contains(strings[4]);
    /**
     * Yields true when the lowercased name contains any of strings[5], strings[6] or strings[7].
     * The ternary condition holds only when none of them match, and that branch returns ints[2] !=
     * 0, which is false.
     */
    Predicate<Item> depositFilter = (x) -> {
        return isZero(x.getName().toLowerCase().contains(strings[5]) ? 1 : 0) && isZero(x.getName().toLowerCase().contains(strings[6]) ? 1 : 0) && !isNonZero(x.getName().toLowerCase().contains(strings[7]) ? 1 : 0) ? ints[2] != 0 : ints[1] != 0;
    };

    /**
     * ints[1] != 0 is true and ints[2] != 0 is false. The method acts only while the plugin is
     * paused and Movement.shouldWalk() holds; otherwise it returns false at once.
     */
    public boolean run() {
        if (isZero(this.plugin.isPaused() ? 1 : 0)) {
            return ints[2] != 0;
        } else if (isZero(Movement.shouldWalk() ? 1 : 0)) {
            return ints[2] != 0;
        } else {
            Player player = Players.getLocal();
            // Outside the bank, it first closes the distance and opens the bank only once within
            // ints[3] tiles of bankPoint.
            if (isZero(Bank.isOpen() ? 1 : 0)) {
                if (isGreater(player.distanceTo(bankPoint), ints[3])) {
                    Movement.walkTo(bankPoint);
                    return ints[1] != 0;
                } else {
                    return Bank.open();
                }
            } else {
                // With the herb sack option on, holding an item matching strings[3] clears the
                // plugin's active flag, which the sack step below checks.
                if (isNonZero(this.config.useHerbSack() ? 1 : 0) && isNonZero(Inventory.contains((i) -> {
                    return i.getName().toLowerCase().contains(strings[3]);
                }) ? 1 : 0)) {
                    this.plugin.setActive(ints[2] != 0);
                }

                // Deposits run before any withdrawal, and the call returns so the next run sees
                // the updated inventory.
                if (isNonZero(Inventory.contains(this.depositFilter) ? 1 : 0)) {
                    depositMatching(this.depositFilter);
                    return ints[1] != 0;
                } else {
                    // Keeps one herbFilter item (ints[1] is 1) in the inventory when the sack is
                    // used. This step does not return, so the following checks run in the same
                    // call.
                    if (isNonZero(this.config.useHerbSack() ? 1 : 0) && isZero(Inventory.contains(this.herbFilter) ? 1 : 0)) {
                        Bank.withdraw(this.herbFilter, ints[1], Bank.WithdrawMode.ITEM);
                    }

                    // When the active flag is clear and an item matching strings[2] is held, the
                    // first bank-inventory item matching strings[1] gets the strings[0] action,
                    // and the call ends there.
                    if (isNonZero(this.config.useHerbSack() ? 1 : 0) && isZero(this.plugin.isActive() ? 1 : 0) && isNonZero(Inventory.contains((i) -> {
                        return i.getName().toLowerCase().contains(strings[2]);
                    }) ? 1 : 0)) {
                        Bank.Inventory.getFirst((i) -> {
                            return i.getName().toLowerCase().contains(strings[1]);
                        }).interact(strings[0]);
                        return ints[1] != 0;
                    } else {
                        EnergyRestoration potion = this.config.useEnergyRestoration();
                        if (notSame(potion, EnergyRestoration.NONE)) {
                            int remaining = this.config.quantity();
                            int[] potionIds = potion.getItemIds();

                            int index;
                            // Tries the potion ids in order. Each id present in the bank is
                            // withdrawn for the full remaining amount, then remaining drops by
                            // that id's bank count. Example: quantity 4, with 3 of the first id
                            // and 2 of the second in the bank, makes remaining go 4, 1, -1, and
                            // the loop breaks after the second withdrawal.
                            for (index = ints[2]; isLess(index, potionIds.length); ++index) {
                                int potionId = potionIds[index];
                                if (isNonZero(Bank.contains(new int[]{potionId}) ? 1 : 0)) {
                                    int wanted = remaining;
                                    remaining -= Bank.getCount(ints[1] != 0, new int[]{potionId});
                                    Bank.withdraw(potionId, wanted, Bank.WithdrawMode.ITEM);
                                    if (isNonPositive(remaining)) {
                                        break;
                                    }
                                }
                            }

                            // Bank stock across all ids fell short of the quantity, so the plugin
                            // is stopped instead of leaving without supplies.
                            if (isPositive(remaining)) {
                                Log.debug("" + this.config.useEnergyRestoration() + "");
                                this.plugin.forceStop();
                                return ints[1] != 0;
                            }
                        }

                        // Banking is done. With the paused flag cleared, later calls return false
                        // at their first check until the plugin is paused again.
                        this.plugin.setPaused(ints[2] != 0);
                        Bank.close();
                        return ints[2] != 0;
                    }
                }
            }
        }
    }

    /**
     * Deposits every stack of each inventory item matching pred, by item id. The counter starts at
     * ints[0] (8) and is tested before it is decremented, so the ninth deposit returns true at
     * once. After the loop, it returns true when at least one item was deposited and false when
     * nothing matched.
     */
    public static boolean depositMatching(Predicate<Item> pred) {
        int maxAttempts = ints[0];
        Iterator<Item> iterator = Inventory.getAll(pred).iterator();

        while(isNonZero(iterator.hasNext() ? 1 : 0)) {
            Item i = iterator.next();
            Bank.depositAll(new int[]{i.getId()});
            if (isNonPositive(maxAttempts--)) {
                return ints[1] != 0;
            }
        }

        return isLess(maxAttempts, ints[0]) ? ints[1] != 0 : ints[2] != 0;
    }

    /**
     * The comparison helpers wrap plain int tests, and booleans are passed in as 1 or 0.
     */
    private static boolean isGreater(int n1, int n2) {
        return n1 > n2;
    }

    private static boolean isLess(int n1, int n2) {
        return n1 < n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNonPositive(int n) {
        return n <= 0;
    }

    @Inject
    public BankingTask(SquireGartaviaConfig config, SquireGartaviaPlugin plugin, SupplyCheckTask supplyTask) {
        this.config = config;
        this.plugin = plugin;
        this.supplyTask = supplyTask;
    }

    /**
     * The values are ints[0] 8, ints[1] 1, ints[2] 0, ints[3] 5, ints[4] 2, ints[5] 3, ints[6] 4,
     * ints[7] 6 and ints[8] 7. ints[9] and ints[10] are the bank tile's x and y.
     */
    private static void initInts() {
        ints = new int[11];
        ints[0] = 0x6c ^ 0x64;
        ints[1] = " ".length();
        ints[2] = (0x7a ^ 0x57) & ~(0x88 ^ 0xa5);
        ints[3] = 7 + 177 - 87 + 100 ^ 121 + 33 - 50 + 88;
        ints[4] = "  ".length();
        ints[5] = "   ".length();
        ints[6] = 0x25 ^ 0x13 ^ (0x9e ^ 0xac);
        ints[7] = 0x7e ^ 4 ^ (0x71 ^ 0xd);
        ints[8] = 5 ^ 2;
        ints[9] = ~3 & 0xe9f;
        ints[10] = -(~0x3451 & 0x3553) & (~0x3020 & 0x3ffd);
    }

    private static boolean notSame(Object o1, Object o2) {
        return o1 != o2;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String str, String k) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] chars = k.toCharArray();
        int keyIndex = ints[2];
        char[] strChars = str.toCharArray();
        int length = strChars.length;

        // The key index wraps by modulo, so a three-char key applies key[1] to char 4.
        for(int index = ints[2]; isLess(index, length); ++index) {
            char c = strChars[index];
            builder.append((char)(c ^ chars[keyIndex % chars.length]));
            ++keyIndex;
        }

        return String.valueOf(builder);
    }

    /**
     * Hashes the key text, uses the digest as the cipher key and decrypts the Base64 bytes.
     * ints[4] is 2, which is Cipher.DECRYPT_MODE. Any failure prints the stack trace and yields
     * null.
     */
    private static String decryptText(String str, String k) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String str, String k) {
        try {
            // DES keys are 8 bytes, so the digest is cut to ints[0] (8) bytes.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), ints[0]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        // The array has ints[0] (8) slots, and the index constants map to slots 0 through 7, each
        // filled once.
        strings = new String[ints[0]];
        strings[ints[2]] = xorDecode("", "");
        strings[ints[1]] = decryptText("", "");
        strings[ints[4]] = decryptText("", "");
        strings[ints[5]] = xorDecode("", "");
        strings[ints[6]] = xorDecode("", "");
        strings[ints[3]] = xorDecode("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = decryptText("", "");
    }

    static {
        // initInts must run first, because initStrings, the cipher helpers and bankPoint all read
        // ints.
        initInts();
        initStrings();
        log = LoggerFactory.getLogger(BankingTask.class);
        bankPoint = new WorldPoint(ints[9], ints[10], ints[2]);
    }
}
