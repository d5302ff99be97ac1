package squire.gg.hunter;

import com.google.inject.Provides;

import gg.squire.client.plugins.SquirePlugin;

import app.gartavia.task.BankingTask;
import app.gartavia.task.DrinkStaminaTask;
import app.gartavia.task.FindGartaviaTask;
import app.gartavia.task.SupplyCheckTask;
import app.gartavia.task.TileObjectCache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import squire.gg.hunter.overlay.GartaviaInfoBox;

@PluginDescriptor(name = "Squire Gartavia")
@Extension
public class SquireGartaviaPlugin extends SquirePlugin {

    private static final Logger logger = LoggerFactory.getLogger(SquireGartaviaPlugin.class);
    @Getter
    private static int count;
    public static boolean toggle;
    @Getter
    private Instant started;
    @Getter
    @Setter
    private boolean active;
    @Getter
    @Setter
    private boolean paused;

    @Provides
    SquireGartaviaConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireGartaviaConfig.class);
    }

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private GartaviaInfoBox infoBox;

    @Inject
    private EventBus eventBus;

    @Inject
    private TileObjectCache tracker;

    @Override
    protected Class<?>[] tasks() {
        return new Class<?>[]{
                SupplyCheckTask.class,
                FindGartaviaTask.class,
                BankingTask.class,
                DrinkStaminaTask.class,
        };
    }

    @Override
    protected void onStart() {
        started = Instant.now();
        active = false;
        overlayManager.add(infoBox);
        eventBus.register(tracker);
        tracker.scanTileObjects();
    }

    @Override
    protected void onStop() {
        started = null;
        active = false;
        count = 0;
        tracker.reset();
        overlayManager.remove(infoBox);
        eventBus.unregister(tracker);
    }
    private static String[] encodedStrings;
private static int[] intConstants;
static { initConstants(); initStrings(); }
private static void initConstants() { intConstants = new int[6];intConstants[0] = 0x83^0x87; intConstants[1] = (0x2C^0x7D^(0x7E^0x21))&(0x75^0x4E^(0xF5^0xC0)^-" ".length()); intConstants[2] = " ".length(); intConstants[3] = "  ".length(); intConstants[4] = "   ".length(); intConstants[5] = 0x67^0x6F^(0xFC^0x9D)&~(0xFD^0x9C); }
private static void initStrings() { encodedStrings = new String[intConstants[4]]; encodedStrings[intConstants[1]] = decodeBase64Xor("", ""); encodedStrings[intConstants[2]] = decryptDes("", ""); encodedStrings[intConstants[3]] = decodeBase64Xor("", ""); }
    private static String decryptDes(String encoded, String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
private static String decodeBase64Xor(String str, final String key) {
str = new String(java.util.Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
final StringBuilder sb = new StringBuilder();
final char[] chars = key.toCharArray();

int keyIndex = intConstants[1];
for (final char ch : str.toCharArray()) {
if (-(0xF1^0x9A^(0xD2^0xBD)) >= 0) {
return null;
}
sb.append((char)(ch ^ chars[keyIndex % chars.length]));
++keyIndex;
}
return String.valueOf(sb);
}
@Subscribe
    public void onChatMessage(final ChatMessage event) {
        final String message = event.getMessage();
        if (isNonZero(message.contains(encodedStrings[intConstants[1]]) ? 1 : 0)) {
            SquireGartaviaPlugin.toggle = !SquireGartaviaPlugin.toggle;
        }
        if (isNonZero(message.contains(encodedStrings[intConstants[2]]) ? 1 : 0)) {
            ++SquireGartaviaPlugin.count;
        }
        if (isNonZero(message.contains(encodedStrings[intConstants[3]]) ? 1 : 0)) {
            setActive(intConstants[2] != 0);
        }
    }
private static boolean isNonZero(final int n) {
return n != 0;
}
}
