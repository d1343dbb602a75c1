/*
 * One row type: its layout, which items it matches, and binding.
 */
package com.prilevo.security.weight;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
