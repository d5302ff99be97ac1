// Stand-in for the RuneLite overlay components: not the real client.
package net.runelite.client.ui.overlay.components;

import com.google.common.base.Strings;

import java.awt.Color;
import java.awt.Graphics2D;

import lombok.Builder;

@Builder
public class TitleComponent implements LayoutableRenderableEntity {
    private final String text;
    @Builder.Default
    private final Color color = Color.WHITE;

    @Override
    public void render(Graphics2D graphics, int x, int y, int width) {
        graphics.setColor(color);
        graphics.drawString(getText(), x + (width - graphics.getFontMetrics().stringWidth(getText())) / 2, y);
    }

    @Override
    public String getText() {
        return Strings.nullToEmpty(text);
    }
}
