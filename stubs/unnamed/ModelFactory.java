// Stand-in for androidx.lifecycle ViewModelProvider.Factory.
package unnamed;
public interface ModelFactory {
    ManagedModel createFromRef(ModelClassRef ref, MutableExtras extras);
    ManagedModel createWithExtras(Class cls, MutableExtras extras);
    ManagedModel create(Class cls);
}
