/*
 * Drinks an energy-restoration potion while the player walks, when run energy is below a threshold
 * and no stamina boost is active. The configured potion type supplies the item ids, and the first
 * inventory item with any of them is used. run() returns true only when it drinks; every other
 * case returns false. Static init fills ints before strings, because the string table size and the
 * DES helper read it.
 */
package app.gartavia.task;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import squire.gg.hunter.SquireGartaviaConfig;

@TaskDesc(
        name = "Drinking stamina potion",
        priority = 1
)
public class DrinkStaminaTask extends Task {
    // Constant table filled by initInts()
    private static int[] ints;
    // Decoded string table filled by initStrings()
    private static String[] strings;
    @Inject
    private SquireGartaviaConfig config;

    /**
     * ints[0] is 0, so ints[0] != 0 is false; ints[3] is 1, so ints[3] != 0 is true. A NONE potion
     * type skips everything.
     */
    public boolean run() {
        if (isSame(this.config.useEnergyRestoration(), EnergyRestoration.NONE)) {
            return ints[0] != 0;
        } else {
            Item staminaPotion = Inventory.getFirst(this.config.useEnergyRestoration().getItemIds());
            if (isNull(staminaPotion)) {
                return ints[0] != 0;
            } else if (isZero(Movement.isWalking() ? 1 : 0)) {
                return ints[0] != 0;
            } else if (isLess(Movement.getRunEnergy(), ints[1]) && isZero(Movement.isStaminaBoosted() ? 1 : 0)) {
                staminaPotion.interact(strings[0]);
                sleep(ints[2]);
                return ints[3] != 0;
            } else {
                return ints[0] != 0;
            }
        }
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isLess(int n1, int n2) {
        return n1 < n2;
    }

    /**
     * The values are 0, 50, 2, 1 and 8. ints[2] doubles as Cipher.DECRYPT_MODE, and ints[4] as the
     * DES key length in bytes.
     */
    private static void initInts() {
        ints = new int[5];
        ints[0] = (0x6c ^ 0x28) & ~(0xf7 ^ 0xb3);
        ints[1] = 0x56 ^ 0x7f ^ (0xb6 ^ 0xad);
        ints[2] = "  ".length();
        ints[3] = " ".length();
        ints[4] = 3 + 49 - -35 + 89 ^ 119 + 155 - 180 + 90;
    }

    /**
     * Prints the stack trace and returns null on any failure, so strings[0] can end up null.
     */
    private static String decryptDes(String str, String k) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[ints[3]];
        strings[ints[0]] = decryptDes("", "");
    }

    static {
        initInts();
        initStrings();
    }
}
