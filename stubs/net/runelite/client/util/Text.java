// Stand-in for the RuneLite text utilities: not the real client.
package net.runelite.client.util;

public final class Text {
    private Text() {
    }

    public static String removeTags(String text) {
        return text.replaceAll("<[^>]*>", "");
    }
}
