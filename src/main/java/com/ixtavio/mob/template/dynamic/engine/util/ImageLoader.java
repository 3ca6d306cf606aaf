package com.ixtavio.mob.template.dynamic.engine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Puts an image file into an ImageView, on the calling thread.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String path, String second, ImageView imageView) {
        load(path, second, imageView);
    }

    /**
     * Shows the image file at path, or the one at second when path can't be decoded. When neither
     * decodes, the view is left as it was.
     */
    public void load(String path, String second, ImageView imageView) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null && !TextUtils.isEmpty(second)) {
            bitmap = BitmapFactory.decodeFile(second);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
