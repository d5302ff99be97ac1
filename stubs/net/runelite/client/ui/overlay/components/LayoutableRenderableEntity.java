// Stand-in for the RuneLite overlay components: not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Graphics2D;

public interface LayoutableRenderableEntity {
    /**
     * Draws one line with its baseline at y, between x and x + width.
     */
    void render(Graphics2D graphics, int x, int y, int width);

    String getText();
}
