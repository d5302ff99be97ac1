// Stand-in for the RuneLite API: not the real client.
package net.runelite.api;

public enum MenuAction {
    GAME_OBJECT_FIRST_OPTION,
    WALK
}
