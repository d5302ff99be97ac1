// Stand-in host: loads the plugin as the Squire client does, runs game ticks on a small stand-in world and prints them.
package standin;

import app.gartavia.task.EnergyRestoration;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;

import squire.gg.hunter.SquireGartaviaConfig;
import squire.gg.hunter.SquireGartaviaPlugin;

@Getter
public class Launcher {
    private static final int TICKS = 12;
    private static final File FRAME_FILE = new File("target/gartavia-infobox.png");

    private final EventBus eventBus = new EventBus();
    private final ConfigManager configManager = new ConfigManager();
    private final OverlayManager overlayManager = new OverlayManager();
    private final SquireGartaviaPlugin plugin = new SquireGartaviaPlugin();
    private Injector injector;

    /**
     * Loads and starts the plugin; each setting is key=value in the plugin's config group.
     */
    public void start(String... settings) {
        String group = SquireGartaviaConfig.class.getAnnotation(ConfigGroup.class).value();
        for (String setting : settings) {
            String[] keyValue = setting.split("=", 2);
            configManager.setConfiguration(group, keyValue[0], keyValue[1]);
        }
        Injector client = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(new Client());
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(ClientThread.class).toInstance(new ClientThread());
        });
        injector = client.createChildInjector(binder -> {
            binder.bind(SquireGartaviaPlugin.class).toInstance(plugin);
            binder.install(plugin);
        });
        GameWorld.get().setEvents(eventBus::post);
        eventBus.register(plugin);
        plugin.start();
    }

    public void tick() {
        // Ticks run back to back rather than every 600 ms as in the game, and the world moves
        // before the GameTick event is posted.
        GameWorld.get().tick();
        eventBus.post(new GameTick());
        plugin.getManager().runTasks();
    }

    /**
     * Paints the overlays as the client does each frame: the frame, or null when nothing was drawn.
     */
    public BufferedImage paint() {
        BufferedImage frame = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = frame.createGraphics();
        Dimension drawn = null;
        // Every overlay is drawn at the origin whatever its position, and the frame is cropped to
        // the last overlay's size; RuneLite's renderer places each overlay by its OverlayPosition.
        for (OverlayPanel overlay : overlayManager.getOverlays()) {
            drawn = overlay.render(graphics);
        }
        graphics.dispose();
        return drawn == null ? null : frame.getSubimage(0, 0, drawn.width, drawn.height);
    }

    public void stop() {
        plugin.stop();
        eventBus.unregister(plugin);
    }

    public static void main(String[] args) throws IOException {
        GameWorld world = GameWorld.reset();
        world.getPlayer().setWorldLocation(new WorldPoint(3748, 3810, 0));
        world.setGameState(GameState.LOGGED_IN);
        world.spawn(new TileObject(10355, "Bank booth", new WorldPoint(3740, 3802, 0), "Bank"));
        world.spawn(new TileObject(30519, "Rock", new WorldPoint(3693, 3798, 0), "Search"));
        world.spawn(new TileObject(30520, "Rock", new WorldPoint(3702, 3808, 0), "Search"));

        Launcher launcher = new Launcher();
        launcher.start(args);
        EnergyRestoration potion = launcher.getInjector().getInstance(SquireGartaviaConfig.class).useEnergyRestoration();
        int[] potionIds = potion.getItemIds();
        for (int i = 0; i < potionIds.length; i++) {
            world.getBank().add(new Item(potionIds[i], potion + "(" + (4 - i) + ")", 5, "Drink"));
        }

        BufferedImage lastFrame = null;
        for (int tick = 1; tick <= TICKS; tick++) {
            launcher.tick();
            BufferedImage frame = launcher.paint();
            List<String> lines = new ArrayList<>();
            if (frame != null) {
                lastFrame = frame;
                launcher.getOverlayManager().getOverlays().forEach(overlay -> lines.addAll(overlay.getPanelComponent().getLines()));
            }
            System.out.printf("tick %2d | task: %s | did: %s | info box: %s%n", tick,
                    launcher.getPlugin().getManager().getCurrentTask(), String.join("; ", world.getLog()), String.join(" | ", lines));
            world.getLog().clear();
        }
        launcher.stop();
        if (lastFrame != null) {
            ImageIO.write(lastFrame, "png", FRAME_FILE);
            System.out.println("info box frame: " + FRAME_FILE.getAbsolutePath());
        }
    }
}
