package g.a.a.a.a;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import g.a.a.a.a.c.d_2;
import g.a.a.a.a.c.e_2;

/**
 * BaseRecyclerViewAdapterHelper's BaseQuickAdapter under the obfuscated name the app's adapters
 * extend; each member hands on to the real adapter.
 */
public abstract class a<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public a(int layoutResId) {
        super(layoutResId);
    }

    public a(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** convert */
    protected abstract void j(VH holder, T item);

    @Override
    protected void convert(VH holder, T item) {
        j(holder, item);
    }

    /** getContext */
    public Context q() {
        return getContext();
    }

    /** getData */
    public List<T> r() {
        return getData();
    }

    /** getItem */
    public T z(int position) {
        return getItem(position);
    }

    /** getItemPosition */
    public int A(T item) {
        return getItemPosition(item);
    }

    /** setList */
    public void Q(List<T> list) {
        setList(list);
    }

    /** setOnItemClickListener */
    @SuppressWarnings("unchecked")
    public void U(d_2 listener) {
        setOnItemClickListener((adapter, view, position) -> listener.d((a<?, ?>) adapter, view, position));
    }

    /** setOnItemLongClickListener */
    @SuppressWarnings("unchecked")
    public void W(e_2 listener) {
        setOnItemLongClickListener((adapter, view, position) -> listener.a((a<Object, BaseViewHolder>) adapter, view, position));
    }

    /** setEmptyView */
    public void N(int layoutResId) {
        setEmptyView(layoutResId);
    }

    /** remove */
    public void L(T item) {
        remove(item);
    }

    /** compatibilityDataSizeChanged */
    protected void i(int size) {
        compatibilityDataSizeChanged(size);
    }
}
