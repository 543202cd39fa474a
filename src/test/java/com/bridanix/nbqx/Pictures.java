package com.bridanix.nbqx;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.GenericRequest;
import com.bumptech.glide.request.Request;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Waiting for a picture that Picasso or Glide loads from the server. */
final class Pictures {

    private Pictures() {
    }

    /**
     * Waits until the view shows the server's picture at path (e.g. "pic/ld/thunder.png"). Picasso's
     * has the colour of that PNG (the stand-in PNGs are one colour each); Glide's pictures (RGB_565)
     * read blank here, so for Glide the view's finished request is for that address.
     */
    static void loaded(final ImageView view, final String path) throws Exception {
        final int colour = BitmapFactory.decodeFile("stubs/data/" + path).getPixel(0, 0);
        final Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Drawable d = view.getDrawable();
                if (d instanceof BitmapDrawable) {
                    return d.getClass() != BitmapDrawable.class && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == colour;
                }
                Request glide = (Request) view.getTag();
                return d != null && glide.isComplete() && String.valueOf(model.get(glide)).endsWith("/NBQXService/" + path);
            }
        });
    }
}
