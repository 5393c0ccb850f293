package unnamed;

/** Recomputes the panel's columns: kind 0 after a width change, kind 1 when columns were never measured. */
public final class PanelRunnable implements Runnable {
    public final GamesPanel panel;
    public final byte kind;

    public PanelRunnable(GamesPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        panel.updateColumns();
    }
}
