// Stand-in for the RuneLite overlay components: not the real client.
package net.runelite.client.ui.overlay.components;

import com.google.common.base.Strings;

import java.awt.Color;
import java.awt.Graphics2D;

import lombok.Builder;

@Builder
public class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;

    @Override
    public void render(Graphics2D graphics, int x, int y, int width) {
        String rightText = Strings.nullToEmpty(right);
        // Both sides are always white here; RuneLite's LineComponent takes left and right colours.
        graphics.setColor(Color.WHITE);
        graphics.drawString(Strings.nullToEmpty(left), x, y);
        graphics.drawString(rightText, x + width - graphics.getFontMetrics().stringWidth(rightText), y);
    }

    @Override
    public String getText() {
        return (Strings.nullToEmpty(left) + " " + Strings.nullToEmpty(right)).trim();
    }
}
