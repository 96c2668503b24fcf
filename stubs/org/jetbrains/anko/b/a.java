package org.jetbrains.anko.b;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import i.k_2;

/**
 * Stands in for Anko's internal intent helper (Anko is not served): c starts the activity with
 * each pair as an extra.
 */
public final class a {
    private a() {
    }

    public static void c(Context context, Class<?> activity, k_2<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        for (k_2<String, ?> param : params) {
            // Bundle keeps each value as it is; parcelling writes it by its runtime type.
            intent.putExtra(param.first, (Serializable) param.second);
        }
        context.startActivity(intent);
    }
}
