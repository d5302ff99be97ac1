// Stand-in for the RuneLite API: not the real client.
package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.MenuAction;

@Value
public class MenuOptionClicked {
    int param0;
    int param1;
    MenuAction menuAction;
    String menuTarget;
}
