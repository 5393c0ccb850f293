/*
 * Keeps a registry, key and contract together so a caller can start that contract with only its
 * input; launch passes all three to ResultRegistry.onLaunch.
 */
package unnamed;

/** Launches the contract registered under key. */
public final class ActivityLauncher {
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ActivityLauncher(ResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public void launch(Object input) {
        registry.onLaunch(key, contract, input);
    }
}
