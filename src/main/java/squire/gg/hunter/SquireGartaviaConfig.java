/*
 * Declares the plugin's settings in the squiregartavia group; each default body is what a read
 * returns while no value is stored for that key.
 */
package squire.gg.hunter;

import app.gartavia.task.EnergyRestoration;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiregartavia")
public interface SquireGartaviaConfig extends Config {

    @ConfigItem(keyName = "useHerbSack", name = "Use herb sack", description = "Fill the herb sack while hunting")
    default boolean useHerbSack() {
        return false;
    }

    @ConfigItem(keyName = "useEnergyRestoration", name = "Energy restoration", description = "The potion that restores run energy")
    default EnergyRestoration useEnergyRestoration() {
        return EnergyRestoration.STAMINA_POTION;
    }

    @ConfigItem(keyName = "quantity", name = "Quantity", description = "The number of potions to withdraw from the bank")
    default int quantity() {
        // Banking withdraws this many potions; the tests set 3 and expect three withdrawn.
        return 2;
    }
}
