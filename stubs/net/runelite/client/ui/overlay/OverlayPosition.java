// Stand-in for the RuneLite overlay API: not the real client.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    /**
     * Only one position here; RuneLite's enum has several more.
     */
    BOTTOM_LEFT
}
