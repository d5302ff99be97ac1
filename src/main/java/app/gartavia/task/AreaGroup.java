package app.gartavia.task;

public enum AreaGroup {
    WEST,
    EAST,
    // reached by the agility shortcut
    SHORTCUT
}
