// Stand-in for the RuneLite API: the local player of the stand-in game world; not the real client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class Player implements Locatable {
    private WorldPoint worldLocation = new WorldPoint(0, 0, 0);
}
