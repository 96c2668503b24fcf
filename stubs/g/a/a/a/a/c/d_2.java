package g.a.a.a.a.c;

import android.view.View;

import g.a.a.a.a.a;

/** BaseRecyclerViewAdapterHelper's OnItemClickListener under its obfuscated name. */
public interface d_2 {
    void d(a<?, ?> adapter, View view, int position);
}
