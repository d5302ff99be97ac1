/*
 * Runs as a framework task that pauses the plugin when supplies run short, but only while the hunt
 * stage from GartaviaHuntState is STARTING. It first checks for the configured energy restoration
 * items and then for free inventory space, logging a decoded message before pausing. Every path of
 * run returns false.
 */
package app.gartavia.task;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.unethicalite.api.items.Inventory;

import squire.gg.hunter.SquireGartaviaConfig;
import squire.gg.hunter.SquireGartaviaPlugin;

/**
 * The priority value is passed to the task framework as given.
 */
@TaskDesc(name = "Checking Supplies", priority = 1337)
public class SupplyCheckTask extends Task {
    private final SquireGartaviaConfig config;
    private static int[] lookupInts;
    private static String[] lookupStrings;
    private final GartaviaHuntState hunterState;
    private final SquireGartaviaPlugin plugin;

    /**
     * The plugin, config and shared hunt state are injected; the hunt state decides whether this
     * task acts at all.
     */
    @Inject
    public SupplyCheckTask(final SquireGartaviaPlugin plugin, final SquireGartaviaConfig config, final GartaviaHuntState hunterState) {
        this.plugin = plugin;
        this.config = config;
        this.hunterState = hunterState;
    }

    /**
     * Every path returns false ("".length() != 0); " ".length() != 0 evaluates to true for
     * setPaused.
     */
    public boolean run() {
        // Any stage other than STARTING skips all checks.
        if (isNotSame(this.hunterState.currentStage(), GartaviaState.STARTING)) {
            return "".length() != 0;
        }
        // NONE disables the restoration check entirely.
        final EnergyRestoration useEnergyRestoration = this.config.useEnergyRestoration();
        if (isNotSame(useEnergyRestoration, EnergyRestoration.NONE)) {
            // Counts every inventory item matching any of the option's ids; zero pauses and
            // returns without checking free slots.
            final int count = Inventory.getCount(useEnergyRestoration.getItemIds());
            if (isZero(count)) {
                Log.info(SupplyCheckTask.lookupStrings[lookupInts[0]]);
                this.plugin.setPaused(" ".length() != 0);
                return "".length() != 0;
            }
        }
        // Pauses at 5 or fewer free slots: 5 pauses, 6 does not.
        if (isAtMost(Inventory.getFreeSlots(), lookupInts[2])) {
            Log.info(SupplyCheckTask.lookupStrings[lookupInts[1]]);
            this.plugin.setPaused(" ".length() != 0);
        }
        return "".length() != 0;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorString(String encoded, final String key) {
        // The Base64 bytes are read as UTF-8 text before the XOR, so the XOR works on chars, not
        // raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = lookupInts[0];
        final char[] chars = encoded.toCharArray();
        // The key index grows by one per char and wraps by modulo; with a 3-char key the fourth
        // char uses key char 0.
        for (int length = chars.length, i = lookupInts[0]; isLessThan(i, length); ++i) {
            final char c = chars[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    /**
     * Entries 0 and 1 are string indexes, 2 is the free-slot threshold of 5, and 3 sizes the
     * string table.
     */
    private static void initIntTable() {
        (SupplyCheckTask.lookupInts = new int[4])[0] = 0;
        SupplyCheckTask.lookupInts[1] = 1;
        SupplyCheckTask.lookupInts[2] = 5;
        SupplyCheckTask.lookupInts[3] = 2;
    }

    /**
     * Compares by reference, which is correct for enum constants.
     */
    private static boolean isNotSame(final Object o, final Object obj) {
        return o != obj;
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    /**
     * Entry 0 is the missing restoration message and entry 1 the low free space message.
     */
    private static void initStringTable() {
        SupplyCheckTask.lookupStrings = new String[lookupInts[3]];
        SupplyCheckTask.lookupStrings[lookupInts[0]] = decodeXorString("", "");
        SupplyCheckTask.lookupStrings[lookupInts[1]] = decodeXorString("", "");
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    static {
        initIntTable();
        initStringTable();
    }
}
