/*
 * A single holder class serves seven roles, and which role an instance plays depends entirely on
 * the constructor that built it: JSON settings persisted to a file, a keyed model store,
 * back-handler registration, bitmap loading, action-mode callback wrapping, emoji-style metadata
 * lookup, or a plain list plus two maps. Every method casts the four Object fields to the types
 * its own constructor stored. Calling a method on an instance built by a different constructor
 * therefore fails with a ClassCastException. For example, saveSettings and getValues need the File
 * constructor, and loadImageInto needs the StorageDirectory and scope constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared holder whose fields are used differently by each constructor:
 * settings storage, model store, back handlers, image cache, action mode
 * callbacks and emoji metadata.
 */
public final class AppStateHolder {

    /**
     * The settings StorageDirectory, an ArrayList, a ModelStore, a BackOwner, the image
     * StorageDirectory, the list of ActionModeWrapper objects, or the MetadataList, depending on
     * the constructor.
     */
    public final Object store;

    /**
     * A plain monitor for saveSettings, a HashMap, the ModelFactory, the BackDispatcher, the
     * CoroutineScope used for image loads, the wrapped ActionMode.Callback, or the char array of
     * code points.
     */
    public final Object lock;

    /**
     * The settings MutableFlow, a HashMap, the ExtrasSource, a LinkedHashSet, the BitmapCache, the
     * Context, or the TreeNode of metadata entries.
     */
    public final Object cache;

    /**
     * Not final, and left null by the no-arg constructor; otherwise a SettingsHolder, the
     * ContextKeys monitor, the set of registered handlers, a Semaphore, the menu-wrapper map, or
     * the Typeface.
     */
    public Object holder;

    /**
     * The settings are read once, here; a missing file or unparsable JSON lands in the catch,
     * while a parsable file with absent keys gets per-key defaults from optBoolean.
     */
    public AppStateHolder(File file) {
        file.mkdirs();
        File settingsFile = new File(file, "settings.json");

        store = new StorageDirectory(settingsFile);
        // Only serves as the monitor that serializes saveSettings.
        lock = new Object();
        InGameSetting settings;
        try {
            JSONObject json = new JSONObject(new String(((StorageDirectory) store).readBytes(), StandardCharsets.UTF_8));
            settings = new InGameSetting(
                    json.optBoolean("soundEnabled", true),
                    json.optBoolean("reverseLandscape", false),
                    json.optBoolean("setupDismissed", false),
                    json.optBoolean("speechEnabled", true));
        } catch (Exception ignore) {
            // Unreadable or missing settings fall back to defaults
            settings = new InGameSetting(true, false, false, true);
        }
        // The flow always holds the latest saved settings; saveSettings compares against it and
        // replaces it.
        cache = Continuations.mutableFlowOf(settings);
        holder = new SettingsHolder((MutableFlow) cache);
    }

    public AppStateHolder() {
        store = new ArrayList<>();
        lock = new HashMap<>();
        cache = new HashMap<>();
    }

    /**
     * Model creation in resolveService synchronizes on this ContextKeys instance.
     */
    public AppStateHolder(ModelStore store, ModelFactory factory, ExtrasSource extrasProducer) {
        this.store = store;
        this.lock = factory;
        this.cache = extrasProducer;
        holder = new ContextKeys((byte) 26);
    }

    /**
     * Handlers go into the holder set, so adding the same handler twice registers it with the
     * dispatcher only once.
     */
    public AppStateHolder(BackOwner store) {
        this.store = store;
        lock = new BackDispatcher();
        cache = new LinkedHashSet<>();
        holder = new LinkedHashSet<>();
    }

    /**
     * Plain handlers are registered with priority -1.
     */
    public void addHandler(BackHandler handler) {
        if (((LinkedHashSet) holder).add(handler)) {
            ((BackDispatcher) lock).register(this, handler, -1);
        }
    }

    public void addHandlerWithPriority(PriorityBackHandler handler, int priority) {
        // Only 0 and 1 are accepted; any other value throws before the handler is recorded.
        if (priority != 1 && priority != 0) {
            String message = StringFormatter.concat(priority, "Unsupported priority value: ");
            throw new IllegalArgumentException(message);
        }
        if (((LinkedHashSet) holder).add(handler)) {
            ((BackDispatcher) lock).register(this, handler, priority);
        }
    }

    public void startDispatch(BackHandler handler, BackEventInfo event) {
        BackDispatcher dispatcher = (BackDispatcher) lock;
        // A dispatch starts only when no dispatch is active (activePriority 0); the active entry
        // is the one found for priority -1, and a start event is emitted only for a non-null
        // event.
        if (dispatcher.activePriority == 0) {
            HandlerEntry entry = dispatcher.findHandler(-1);
            dispatcher.activeEntry = entry;
            dispatcher.activePriority = -1;
            dispatcher.activeHandler = handler;
            if (event != null) {
                dispatcher.events.emit(new BackStartEvent(event));
            }
        }
    }

    public AppStateHolder(StorageDirectory file, kotlinx.coroutines.CoroutineScope scope) {
        this.store = file;
        this.lock = scope;
        this.cache = new BitmapCache(16777216);
        // A kotlinx Semaphore with 3 permits and none acquired at creation.
        holder = kotlinx.coroutines.sync.SemaphoreKt.Semaphore(3, 0);
    }

    public AppStateHolder(final Context context,
            final ActionMode.Callback wrappedCallback) {
        this.cache = context;
        lock = wrappedCallback;
        store = new ArrayList<>();
        // Menu wrappers are keyed weakly, so an entry does not keep its menu key reachable.
        holder = new WeakHashMap();
    }

    public AppStateHolder(final Typeface typeface,
            final MetadataList metadata) {
        this.holder = typeface;
        this.store = metadata;
        this.cache = new TreeNode(1024);
        // The entry count is the length of the vector at field slot 6: the field offset plus the
        // table position locates a relative offset to the vector, and the int stored there is its
        // length; an absent field means zero entries.
        int listOffset = metadata.offset(6);
        int entryCount;
        if (listOffset != 0) {
            int vectorPos = listOffset + metadata.position;
            int vectorStart = ((ByteBuffer) metadata.buffer).getInt(vectorPos) + vectorPos;
            entryCount = ((ByteBuffer) metadata.buffer).getInt(vectorStart);
        } else {
            entryCount = 0;
        }
        // Two chars per entry so that each code point fits as a surrogate pair
        lock = new char[entryCount * 2];
        int countOffset = metadata.offset(6);
        int count;
        if (countOffset != 0) {
            int vectorPos = countOffset + metadata.position;
            int vectorStart = ((ByteBuffer) metadata.buffer).getInt(vectorPos) + vectorPos;
            count = ((ByteBuffer) metadata.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            final MetadataEntry entry = new MetadataEntry(this, i);
            final MetadataItem item = entry.item();
            final int idOffset = item.offset(4);
            // The id from slot 4 (0 when absent) becomes a code point written at index i*2;
            // Character.toChars writes one char, or two for a supplementary code point.
            Character.toChars(idOffset != 0 ? ((ByteBuffer) item.buffer).getInt(idOffset + item.position) : 0, (char[]) lock, i * 2);
            final MetadataItem lengthItem = entry.item();
            // The codepoint length comes from the vector at slot 16, read the same way as the
            // entry count.
            final int lengthOffset = lengthItem.offset(16);
            int codepointLength;
            if (lengthOffset != 0) {
                int vectorPos = lengthOffset + lengthItem.position;
                int vectorStart = ((ByteBuffer) lengthItem.buffer).getInt(vectorPos) + vectorPos;
                codepointLength = ((ByteBuffer) lengthItem.buffer).getInt(vectorStart);
            } else {
                codepointLength = 0;
            }
            // A length of zero or less stops construction instead of inserting the entry.
            if (codepointLength <= 0) {
                Logger.fail("invalid metadata codepoint length");
                throw null;
            }
            final TreeNode treeNode = (TreeNode) this.cache;
            final MetadataItem insertItem = entry.item();
            final int insertLengthOffset = insertItem.offset(16);
            int insertLength;
            if (insertLengthOffset != 0) {
                int vectorPos = insertLengthOffset + insertItem.position;
                int vectorStart = ((ByteBuffer) insertItem.buffer).getInt(vectorPos) + vectorPos;
                insertLength = ((ByteBuffer) insertItem.buffer).getInt(vectorStart);
            } else {
                insertLength = 0;
            }
            // Each entry is inserted into the tree over indices 0 to length-1 of its code point
            // sequence.
            treeNode.insert(entry, 0, insertLength - 1);
        }
    }

    public void visitValues() {
        // Requires the no-arg constructor, where lock is a HashMap.
        for (Object value : ((HashMap) lock).values()) {
            StringFormatter.inspect(value);
        }
    }

    /**
     * Wrappers are matched by identity with the wrapped mode in a linear scan; an unknown mode
     * gets a new wrapper that is appended and reused on later calls.
     */
    public ActionModeWrapper getActionModeWrapper(CompatActionMode mode) {
        ArrayList arrayList = (ArrayList) this.store;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) arrayList.get(i);
            if (wrapper != null && wrapper.wrapped == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper newWrapper = new ActionModeWrapper((Context) cache, mode);
        arrayList.add(newWrapper);
        return newWrapper;
    }

    public ArrayList collectValues() {
        ArrayList arrayList = new ArrayList<>();
        // Copies the map's values in HashMap iteration order, inspecting each one first.
        for (Object value : ((HashMap) lock).values()) {
            StringFormatter.inspect(value);
            arrayList.add(value);
        }
        return arrayList;
    }

    public List getItemsSnapshot() {
        // An empty list returns the shared immutable empty list; otherwise the copy is taken while
        // holding the list's monitor.
        if (((ArrayList) store).isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        synchronized ((ArrayList) store) {
            return new ArrayList<>((ArrayList) store);
        }
    }

    /**
     * Returns the model stored under key if it is an instance of the requested class, otherwise
     * creates one, stores it and clears any model it replaces. Class checks use the arity table
     * for function types and the boxed type for primitives. A missing entry (null) fails
     * isInstance and so leads to creation.
     */
    public ManagedModel resolveService(ModelClassRef modelClass, String key) {
        ManagedModel viewModel;
        synchronized ((ContextKeys) holder) {
            viewModel = (ManagedModel) ((ModelStore) store).entries.get(key);
            boolean isInstance;
            Class modelType = modelClass.javaType;
            Map arities = ModelClassRef.ARITIES;
            Number arity = (Integer) arities.get(modelType);
            if (arity != null) {
                isInstance = GameLibraryUtils.isFunctionOfArity(arity.intValue(), viewModel);
            } else {
                isInstance = (modelType.isPrimitive()
                        ? GameLibraryUtils.toObjectType(ClassRefFactory.of(modelType))
                        : modelType).isInstance(viewModel);
            }

            if (isInstance) {
                ModelFactory factory = (ModelFactory) lock;
                // A reused model is attached to the lifecycle and registry only when the factory
                // is a SavedStateFactory with a non-null lifecycle.
                if (factory instanceof SavedStateFactory) {
                    SavedStateFactory savedStateFactory = (SavedStateFactory) factory;
                    Lifecycle lifecycle = savedStateFactory.lifecycle;
                    if (lifecycle != null) {
                        StorageDirectory registry = savedStateFactory.registry;
                        Continuations.attachToLifecycle(viewModel, registry, lifecycle);
                    }
                }
            } else {
                MutableExtras mutableCreationExtras = new MutableExtras((ExtrasSource) cache);
                ExtrasKey route = RouteHandler.KEY;
                // The key travels into the creation extras under RouteHandler.KEY, so the factory
                // can see which key it is creating for.
                mutableCreationExtras.values.put(route, key);
                ModelFactory factory = (ModelFactory) lock;
                // The factory methods are tried from the newest signature down; an
                // AbstractMethodError from an implementation lacking one falls through to the
                // next, ending at create(Class).
                try {
                    viewModel = factory.createFromRef(modelClass, mutableCreationExtras);
                } catch (AbstractMethodError e) {
                    try {
                        viewModel = factory.createWithExtras(GameLibraryUtils.getJavaClass(modelClass), mutableCreationExtras);
                    } catch (AbstractMethodError e1) {
                        viewModel = factory.create(GameLibraryUtils.getJavaClass(modelClass));
                    }
                }
                // The old model under the same key, if any, is cleared after being replaced.
                ManagedModel previous = (ManagedModel) ((ModelStore) store).entries.put(key, viewModel);
                if (previous != null) {
                    previous.clear();
                }
            }
        }
        return viewModel;
    }

    public void loadImageInto(final GameItem itemModel, final int sizePx, final ImageView imageView) {
        String imagePath = itemModel.imagePath;
        String imageKey = itemModel.imageKey;
        // The key joins id, path, image key and size, for example item 7 with path a.png, key r3
        // and 96 px gives "7/a.png/r3/96", so each size is cached separately.
        String cacheKey = itemModel.id + "/" + imagePath + "/" + imageKey + "/" + sizePx;
        // The tag is set before the cache check, so it names the latest request even when the
        // bitmap comes from the cache.
        imageView.setTag(cacheKey);
        Bitmap cached = ((BitmapCache) cache).get(cacheKey);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(new PlaceholderDrawable(itemModel.placeholder));
        // Without both a path and an image key no load is launched and the placeholder stays.
        if (imagePath != null && imageKey != null) {
            GameLibraryUtils.launch((kotlinx.coroutines.CoroutineScope) lock, null, null,
                    new ImageLoadTask(this, cacheKey, imageView, itemModel, imagePath, imageKey, sizePx, null), 3);
        }
    }

    public boolean onMenuItemClicked(final CompatActionMode mode, final MenuItem menuItem) {
        // The mode wrapper is reused through getActionModeWrapper, but a new MenuItemWrapper is
        // made for every click.
        return ((ActionMode.Callback) lock).onActionItemClicked(getActionModeWrapper(mode),
                new MenuItemWrapper((Context) cache, (MenuItemKey) menuItem));
    }

    public boolean onCreateActionMode(final CompatActionMode mode, final MenuAdapter menu) {
        ActionMode.Callback callback = (ActionMode.Callback) lock;
        ActionModeWrapper wrappedMode = getActionModeWrapper(mode);
        WeakHashMap menus = (WeakHashMap) holder;
        // Menu wrappers are created once per menu and then reused from the weak map.
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) cache, menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onCreateActionMode(wrappedMode, wrappedMenu);
    }

    public void saveSettings(ContextKey update) {
        try {
            synchronized (lock) {
                // The update function receives the current settings and returns the new ones; the
                // read, compare, write and publish all happen under lock.
                InGameSetting newSettings
                        = (InGameSetting) update.invoke(((MutableFlow) cache).getValue());
                // An unchanged value neither touches the file nor re-emits the flow.
                if (Intrinsics.areEqual(newSettings, ((MutableFlow) cache).getValue())) return;

                JSONObject json = new JSONObject()
                        .put("soundEnabled", newSettings.soundEnabled)
                        .put("reverseLandscape", newSettings.reverseLandscape)
                        .put("setupDismissed", newSettings.setupDismissed)
                        .put("speechEnabled", newSettings.speechEnabled);
                ((StorageDirectory) store)
                        .writeBytes(json.toString().getBytes(StandardCharsets.UTF_8));
                ((MutableFlow) cache).setValue(newSettings);
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    /** The settings as a StateFlow of InGameSetting. */
    public kotlinx.coroutines.flow.StateFlow getValues() {
        // Valid only on an instance from the File constructor.
        return (MutableFlow) cache;
    }

    // Other names callers use for saveSettings
    public void submit(kotlin.jvm.functions.Function1 update) { saveSettings(asKey(update)); }

    public void post(kotlin.jvm.functions.Function1 update) { saveSettings(asKey(update)); }

    public void update(kotlin.jvm.functions.Function1 update) { saveSettings(asKey(update)); }

    public void setFormatter(kotlin.jvm.functions.Function1 update) { saveSettings(asKey(update)); }

    private static ContextKey asKey(final kotlin.jvm.functions.Function1 f) {
        // A function that is already a ContextKey is passed through; any other is wrapped in one
        // that delegates invoke.
        if (f instanceof ContextKey) return (ContextKey) f;
        return new ContextKey() {
            @Override
            public Object invoke(Object value) {
                return f.invoke(value);
            }
        };
    }

    public void loadIcon(GameItem item, int sizePx, ImageView imageView) {
        loadImageInto(item, sizePx, imageView);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
