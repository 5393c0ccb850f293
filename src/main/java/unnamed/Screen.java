package unnamed;

/** The screen MainActivity shows in its container. */
public enum Screen {
    NONE,
    MENU,
    GAME,
    PARENT,
    SETUP,
    RECOVERY
}
