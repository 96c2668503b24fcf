package butterknife.b;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's DebouncingOnClickListener under its obfuscated name: a is doClick. */
public abstract class b extends DebouncingOnClickListener {
    public abstract void a(View view);

    @Override
    public final void doClick(View view) {
        a(view);
    }
}
