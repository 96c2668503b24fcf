package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

/** Glide's entry point under its obfuscated name: u / v are Glide.with, s is load. */
public final class b {
    private final RequestManager manager;

    private b(RequestManager manager) {
        this.manager = manager;
    }

    public static b u(Context context) {
        return new b(Glide.with(context));
    }

    public static b v(Activity activity) {
        return new b(Glide.with(activity));
    }

    public i_2 s(String model) {
        return new i_2(manager.load(model));
    }
}
