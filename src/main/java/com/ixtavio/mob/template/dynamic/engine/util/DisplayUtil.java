package com.ixtavio.mob.template.dynamic.engine.util;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * dp to pixels on the context's display density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
