package com.bridanix.nbqx;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Waiting for a picture that Picasso or Glide loads from the server (their delayed steps need the clock to move). */
final class Pictures {

    private Pictures() {
    }

    /** Waits until the view shows a loaded picture (not empty, not a placeholder resource). */
    static Drawable loaded(final ImageView view) {
        return Screens.waitFor(new Callable<Drawable>() {
            @Override
            public Drawable call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Drawable d = view.getDrawable();
                return d == null || d.getClass() == BitmapDrawable.class ? null : d;
            }
        });
    }
}
