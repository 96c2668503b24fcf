package org.jetbrains.anko.internals;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

/**
 * Stands in for Anko's internal intent helper (Anko is not served): internalStartActivity starts
 * the activity with each pair as an extra.
 */
public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static void internalStartActivity(Context context, Class<?> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        // Values must be Serializable here; Anko also takes Parcelable and Bundle values.
        for (Pair<String, ?> param : params) {
            // Bundle keeps each value as it is; parcelling writes it by its runtime type.
            intent.putExtra(param.getFirst(), (Serializable) param.getSecond());
        }
        context.startActivity(intent);
    }
}
