/*
 * Shows a whole-number countdown in a text view, stepping down once a second on the main thread
 * from the moment the view is built. The start value comes from the countDown layout attribute, or
 * 80 without it. Each tick shows the current value and posts the next tick until the value passes
 * zero.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;

import java.util.Locale;

public class CountDownView extends TextView {

    private final int tickMessage = 100;

    private int countDown = 80;

    private final Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == tickMessage) {
                tick();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        countDown = array.getInt(R.styleable.CountDownView_countDown, countDown);
        array.recycle();
        tick();
    }

    private void tick() {
        setText(String.format(Locale.getDefault(), "%d", countDown));
        // The value is shown before it is decremented, so a start of 3 displays 3, 2, 1 and 0. The
        // tick that leaves -1 posts nothing more, and a negative start is shown once and then
        // stops.
        --countDown;
        if(countDown < 0) {
            tickHandler.removeMessages(tickMessage);
        } else {
            tickHandler.sendEmptyMessageDelayed(tickMessage, 1000);
        }
    }

    /**
     * Shows countDown at once and counts down from it, also after a countdown has ended.
     */
    public void setCountDown(int countDown) {
        this.countDown = countDown;
        // Drops any pending tick so that the old countdown and the new one don't both keep
        // posting.
        tickHandler.removeMessages(tickMessage);
        tick();
    }
}
