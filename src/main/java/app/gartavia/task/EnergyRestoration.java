/*
 * Names the run-energy potions by their item ids, one per dose; NONE passes no ids and so holds an
 * empty array.
 */
package app.gartavia.task;

import lombok.Getter;

@Getter
public enum EnergyRestoration {
    NONE,
    ENERGY_POTION(3008, 3010, 3012, 3014),
    SUPER_ENERGY(3016, 3018, 3020, 3022),
    STAMINA_POTION(12625, 12627, 12629, 12631);

    // four doses to one
    private final int[] itemIds;

    EnergyRestoration(int... itemIds) {
        this.itemIds = itemIds;
    }
}
