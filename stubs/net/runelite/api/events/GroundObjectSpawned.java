// Stand-in for the RuneLite API: not the real client.
package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.TileObject;

@Value
public class GroundObjectSpawned {
    TileObject groundObject;
}
