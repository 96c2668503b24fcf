package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Glide's RequestBuilder under its obfuscated name: R is placeholder, q0 is into. */
public final class i_2 {
    private final RequestBuilder<Drawable> builder;

    i_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    public i_2 R(int placeholderResId) {
        return new i_2(builder.placeholder(placeholderResId));
    }

    public void q0(ImageView view) {
        builder.into(view);
    }
}
