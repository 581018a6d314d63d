// Stand-in for MultiType's MultiTypeAdapter (me.drakeet:multitype): a RecyclerView adapter over a
// list of mixed items. Each item class is registered with one binder, or with several binders and
// a ClassLinker that picks one per item; the view type of a row is the index of its binder, which
// creates the row's holder and binds the item into it.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> mItems = Collections.emptyList();
    /** Parallel lists: one entry per registered binder; a class with several binders has several entries. */
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> mBinders = new ArrayList<>();
    private final List<ClassLinker<?>> mLinkers = new ArrayList<>();

    public MultiTypeAdapter() {
    }

    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        unregister(clazz);
        add(clazz, binder, null);
    }

    /** Registers several binders for one class: name them with to(), then the linker that picks one. */
    @NonNull
    public <T> OneToManyFlow<T> register(@NonNull Class<? extends T> clazz) {
        unregister(clazz);
        return new OneToManyFlow<>(clazz);
    }

    public void setItems(@NonNull List<?> items) {
        mItems = items;
    }

    @NonNull
    public List<?> getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        int first = firstIndexOf(item.getClass());
        if (first < 0) {
            throw new IllegalStateException("No binder registered for " + item.getClass().getName());
        }
        ClassLinker linker = mLinkers.get(first);
        if (linker == null) {
            return first;
        }
        Class<?> binderClass = linker.index(item);
        Class<?> itemClass = mClasses.get(first);
        for (int i = first; i < mClasses.size() && mClasses.get(i) == itemClass; i++) {
            if (mBinders.get(i).getClass() == binderClass) {
                return i;
            }
        }
        throw new IllegalStateException(binderClass.getName() + " is not among the binders registered for "
                + itemClass.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return mBinders.get(viewType).onCreateViewHolder(inflater, parent);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder binder = mBinders.get(getItemViewType(position));
        binder.onBindViewHolder(holder, mItems.get(position));
    }

    /** The first entry of the item's class, else of the nearest registered superclass. */
    private int firstIndexOf(Class<?> clazz) {
        int index = mClasses.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    private void add(Class<?> clazz, ItemViewBinder<?, ?> binder, ClassLinker<?> linker) {
        mClasses.add(clazz);
        mBinders.add(binder);
        mLinkers.add(linker);
    }

    private void unregister(Class<?> clazz) {
        for (int i = mClasses.size() - 1; i >= 0; i--) {
            if (mClasses.get(i) == clazz) {
                mClasses.remove(i);
                mBinders.remove(i);
                mLinkers.remove(i);
            }
        }
    }

    /** The binders of one class, waiting for their linker. */
    public final class OneToManyFlow<T> {
        private final Class<? extends T> mClass;
        private ItemViewBinder<T, ?>[] mFlowBinders;

        OneToManyFlow(Class<? extends T> clazz) {
            mClass = clazz;
        }

        @NonNull
        @SafeVarargs
        public final OneToManyFlow<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
            mFlowBinders = binders;
            return this;
        }

        public void withClassLinker(@NonNull ClassLinker<T> linker) {
            for (ItemViewBinder<T, ?> binder : mFlowBinders) {
                add(mClass, binder, linker);
            }
        }
    }
}
