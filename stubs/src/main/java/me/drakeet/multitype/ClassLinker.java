// Stand-in for MultiType's ClassLinker (me.drakeet:multitype): for a class registered with
// several binders, picks the binder class that shows a given item.
package me.drakeet.multitype;

import androidx.annotation.NonNull;

public interface ClassLinker<T> {

    @NonNull
    Class<? extends ItemViewBinder<T, ?>> index(@NonNull T t);
}
