// Stand-in for the Unethicalite API: an interaction is recorded in the stand-in game world.
package net.unethicalite.api;

import java.util.Arrays;
import java.util.List;

import standin.GameWorld;

public interface Interactable {
    String getName();

    String[] getActions();

    default boolean hasAction(String... names) {
        List<String> actions = Arrays.asList(getActions());
        return Arrays.stream(names).anyMatch(actions::contains);
    }

    default void interact(String action) {
        GameWorld.get().record(getName() + ": " + action);
    }
}
