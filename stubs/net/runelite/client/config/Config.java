// Stand-in for the RuneLite config API: not the real client.
package net.runelite.client.config;

public interface Config {
}
