// Stand-in for the RuneLite API: not the real client.
package net.runelite.api.events;

public class GameTick {
}
