// Stand-in for the RuneLite API: not the real client.
package net.runelite.api.events;

import lombok.Value;

@Value
public class ChatMessage {
    String message;
}
