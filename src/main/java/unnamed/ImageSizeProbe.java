package unnamed;

import android.graphics.BitmapFactory;

import java.io.File;

/** Reads an image's pixel size from its header without decoding it. */
public final class ImageSizeProbe {
    /** (width, height), or null when the file is not a readable image. */
    public static ValuePair readSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new ValuePair(options.outWidth, options.outHeight);
    }
}
