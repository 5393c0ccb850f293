package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Menu icon cache, bounded by the bitmaps' byte size. */
public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
