package squire.gg.hunter.overlay;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskManager;

import app.gartavia.task.GartaviaHuntState;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

import squire.gg.hunter.SquireGartaviaPlugin;

public class GartaviaInfoBox extends OverlayPanel {

    private static String[] encodedStrings;
private static int[] intConstants;
static { initConstants(); initStrings(); }
private static void initConstants() { intConstants = new int[12]; intConstants[0] = (0x78^0x76^(0x25^0x16))&(0xD0^0x97^(0xC9^0xB3)^-" ".length()); intConstants[1] = " ".length(); intConstants[2] = "  ".length(); intConstants[3] = "   ".length(); intConstants[4] = 0xA3^0xA7; intConstants[5] = 0x82^0x87; intConstants[6] = 49+18-23+86^20+81-85+116; intConstants[7] = 165+20-100+85^11+0-(-86)+76; intConstants[8] = 0x97^0x9F; intConstants[9] = ~0x1EF1&0x1FF3; intConstants[10] = 0x7D^0x79^(0xD4^0xC4); intConstants[11] = 0x45^0x17^(0xF6^0xAD); }
private static void initStrings() { encodedStrings = new String[intConstants[11]]; encodedStrings[intConstants[0]] = decodeBase64XorKey("", ""); encodedStrings[intConstants[1]] = decryptCipher("", ""); encodedStrings[intConstants[2]] = decryptDes("", ""); encodedStrings[intConstants[3]] = decryptDes("", ""); encodedStrings[intConstants[4]] = decryptDes("", ""); encodedStrings[intConstants[5]] = decryptCipher("", ""); encodedStrings[intConstants[6]] = decryptDes("", ""); encodedStrings[intConstants[7]] = decodeBase64XorKey("", ""); encodedStrings[intConstants[8]] = decodeBase64XorKey("", ""); }
private static String decryptDes(final String encoded, final String key) {
try {
final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
final Cipher cipher = Cipher.getInstance("DES");
cipher.init(intConstants[2], keySpec);
return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
}
catch (Exception ex) {
ex.printStackTrace();
return null;
}
}
private static String decryptCipher(final String encoded, final String key) {
try {
final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
final Cipher cipher = Cipher.getInstance("");
cipher.init(intConstants[2], keySpec);
return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
}
catch (Exception ex) {
ex.printStackTrace();
return null;
}
}
private static String decodeBase64XorKey(String str, final String key) {
str = new String(java.util.Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
final StringBuilder sb = new StringBuilder();
final char[] chars = key.toCharArray();

int keyIndex = intConstants[0];
for (final char ch : str.toCharArray()) {
if (isNonZero((0xD4^0x9B^(0xED^0xA0))&~(0x93^0xBA)&" ".length())) {
return null;
}
sb.append((char)(ch ^ chars[keyIndex % chars.length]));
++keyIndex;
}
return String.valueOf(sb);
}
private final SquireGartaviaPlugin plugin;
    private final TaskManager taskManager;
    private final GartaviaHuntState state;

    @Inject
    private GartaviaInfoBox(SquireGartaviaPlugin plugin, GartaviaHuntState state) {
        this.plugin = plugin;
        this.taskManager = plugin.getManager();
        this.state = state;
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (plugin.isPaintDisabled()) return null;

        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        panelComponent.getChildren().add(
                TitleComponent.builder()
                        .color(ColorScheme.BRAND_ORANGE)
                        .text(encodedStrings[intConstants[0]])
                        .build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(encodedStrings[intConstants[1]])
                        .right(Time.format(duration))
                        .build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(encodedStrings[intConstants[2]])
                        .right(encodedStrings[intConstants[3]])
                        .build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(encodedStrings[intConstants[4]])
                        .right(this.state.currentStage().toString())
                        .build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(encodedStrings[intConstants[5]])
                        .right(String.valueOf(plugin.isPaused()))
                        .build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(encodedStrings[intConstants[6]])
                        .right(taskManager.getCurrentTask())
                        .build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(encodedStrings[intConstants[7]])
                        .right("" + SquireGartaviaPlugin.getCount())
                        .build()
        );

        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(encodedStrings[intConstants[8]])
                        .right("" + perHour(SquireGartaviaPlugin.getCount()))
                        .build()
        );

        panelComponent.setPreferredSize(new Dimension(intConstants[9] + intConstants[10], intConstants[0]));
        return super.render(graphics);
    }

    public long perHour(int count) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        return (int) (duration.isZero() ? 0 : (count * (double) Duration.ofHours(intConstants[1]).toMillis() / duration.toMillis()));
    }
private static boolean isNonZero(final int n) {
return n != 0;
}
}
