package g.a.a.a.a.c;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import g.a.a.a.a.a;

/** BaseRecyclerViewAdapterHelper's OnItemLongClickListener under its obfuscated name. */
public interface e_2 {
    boolean a(a<Object, BaseViewHolder> adapter, View view, int position);
}
