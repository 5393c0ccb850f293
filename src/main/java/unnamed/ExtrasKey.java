package unnamed;

/** A key of ViewModel creation extras (lifecycle-viewmodel CreationExtras.Key mirror). */
public final class ExtrasKey {
}
