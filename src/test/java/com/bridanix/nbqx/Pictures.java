package com.bridanix.nbqx;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.concurrent.Callable;

/** Waiting for a picture that Picasso or Glide loads from the server. */
final class Pictures {

    private Pictures() {
    }

    /** Waits until the view shows a loaded picture (not empty, not a placeholder resource). */
    static Drawable loaded(final ImageView view) {
        return Screens.until(new Callable<Drawable>() {
            @Override
            public Drawable call() {
                Drawable d = view.getDrawable();
                return d == null || d.getClass() == BitmapDrawable.class ? null : d;
            }
        });
    }
}
