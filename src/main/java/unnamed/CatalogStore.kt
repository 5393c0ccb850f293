/*
 * Holds the library catalog in a StateFlow backed by LibraryStore, with a mutex so that loads,
 * saves and edits run one at a time. loadCatalog must end OK or RECOVERED_FROM_BACKUP before
 * updateCatalog will run. Each save or edit is written to storage before the flow publishes it, so
 * a failed write leaves the published catalog unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CatalogStore(private val storage: LibraryStore) {
    private val mutex = Mutex()
    private val catalogFlow = MutableStateFlow(FolderInfo.EMPTY)
    val catalog: StateFlow<FolderInfo> = catalogFlow.asStateFlow()

    /**
     * Volatile because callers read state and statusMessage without taking the mutex.
     */
    @Volatile
    var state: CatalogState = CatalogState.NOT_LOADED; private set
    @Volatile
    var statusMessage: String? = null; private set

    fun currentCatalog(): FolderInfo = catalogFlow.value

    suspend fun loadCatalog(): CatalogState = mutex.withLock {
        when (val result = storage.loadStoredState()) {
            is StoredStateLoaded -> {
                catalogFlow.value = result.folder
                state = if (result.recovered) CatalogState.RECOVERED_FROM_BACKUP else CatalogState.OK
                // For example, quarantined=3 gives the message "quarantined=3", while zero clears
                // any earlier message.
                statusMessage = if (result.quarantined > 0) "quarantined=${result.quarantined}" else null
            }
            is StoredStateAbsent -> { catalogFlow.value = FolderInfo.EMPTY; state = CatalogState.OK }
            is StoredStateFailed -> { state = CatalogState.UNREADABLE; statusMessage = result.message }
        }
        state
    }

    suspend fun saveCatalog(newCatalog: FolderInfo) = mutex.withLock {
        storage.saveLibraryState(newCatalog)
        catalogFlow.value = newCatalog
        state = CatalogState.OK
        statusMessage = "rebuilt"
    }

    suspend fun <T> updateCatalog(transform: (FolderInfo) -> StatusText<T>): T = mutex.withLock {
        // While the catalog is unread or unreadable, every edit throws until a later load or save
        // succeeds, since saveCatalog sets the state to OK.
        if (state == CatalogState.UNREADABLE || state == CatalogState.NOT_LOADED)
            throw IllegalStateException("catalog not usable: $state")
        val current = catalogFlow.value
        val edit = transform(current)
        // An edit that returns the very same instance counts as no change and skips the write. Any
        // other value must be a CatalogSnapshot, which is wrapped, saved and only then published.
        if (edit.value !== current) { val next = FolderInfo.of(edit.value as CatalogSnapshot); storage.saveLibraryState(next); catalogFlow.value = next }
        edit.message
    }

    /** A catalog built as a plain CatalogSnapshot (the rebuild) is saved as a FolderInfo. */
    suspend fun saveCatalog(newCatalog: CatalogSnapshot) = saveCatalog(FolderInfo.of(newCatalog))

    // Other names callers use
    val file get() = storage.primary
    val catalogDetail get() = statusMessage
    fun current(): FolderInfo = currentCatalog()
    fun currentState(): FolderInfo = currentCatalog()
    fun snapshot(): FolderInfo = currentCatalog()
    suspend fun load(): CatalogState = loadCatalog()
    /** For Java edits (a Function1 of Any): the same as updateCatalog. */
    @JvmName("updateCatalogUntyped")
    suspend fun updateCatalog(transform: Function1<Any?, Any?>): Any? =
        updateCatalog<Any?> { transform(it) as StatusText<Any?> }
    suspend fun <T> update(transform: (FolderInfo) -> StatusText<T>): T = updateCatalog(transform)
    /**
     * Both untyped overloads take a Function1 and are suspend, so they erase to the same JVM
     * signature as the generic versions; the distinct names keep them apart.
     */
    @JvmName("updateUntyped")
    suspend fun update(transform: Function1<Any?, Any?>): Any? = updateCatalog(transform)
}
