// Stand-in for the RuneLite panel component: draws its children one line each; not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

public class PanelComponent {
    private static final int BORDER = 4;
    private static final Color BACKGROUND = new Color(70, 61, 50, 220);

    @Getter
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    @Setter
    private Dimension preferredSize = new Dimension(129, 0);
    // the text of the last frame drawn, for the host to print
    @Getter
    private List<String> lines = List.of();

    public Dimension render(Graphics2D graphics) {
        FontMetrics metrics = graphics.getFontMetrics();
        Dimension size = new Dimension(preferredSize.width, children.size() * metrics.getHeight() + 2 * BORDER);
        graphics.setColor(BACKGROUND);
        graphics.fillRect(0, 0, size.width, size.height);
        int y = BORDER + metrics.getAscent();
        for (LayoutableRenderableEntity child : children) {
            child.render(graphics, BORDER, y, size.width - 2 * BORDER);
            y += metrics.getHeight();
        }
        lines = children.stream().map(LayoutableRenderableEntity::getText).collect(Collectors.toList());
        return size;
    }
}
