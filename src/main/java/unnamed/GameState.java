package unnamed;

/**
 * Source state of a game record, stored in catalog.json by its key.
 */
public enum GameState {
    AVAILABLE("available", "có sẵn"),
    MISSING("missing", "thiếu thư mục"),
    PERMISSION_LOST("permission_lost", "mất quyền"),
    INVALID("invalid", "lỗi"),
    BUILTIN("builtin", "có sẵn trong app");

    public static final Object COMPANION = new Object();
    public static final EnumList STATES = new EnumList(values());

    public final String key;
    /** Same as key (read under this name by the catalog parser). */
    public final String value;
    public final String label;

    GameState(String key, String label) {
        this.key = key;
        this.value = key;
        this.label = label;
    }
}
