// Stand-in for the RuneLite API: not the real client.
package net.runelite.api;

public enum Skill {
    AGILITY
}
