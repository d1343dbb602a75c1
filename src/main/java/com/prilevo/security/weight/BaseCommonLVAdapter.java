package com.prilevo.security.weight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一条目布局的通用列表适配器：子类只实现 convert 绑定一条数据。
 * 适配器直接持有调用方传入的列表，调用方改动该列表后 notifyDataSetChanged 即可刷新。
 */
public abstract class BaseCommonLVAdapter<T> extends BaseAdapter implements DataIO<T> {
    protected Context mContext;
    /**
     * This is the caller's list, not a copy. getCount treats null as empty, but every other method
     * needs a non-null list.
     */
    protected List<T> mDatas;
    private int mLayoutId;

    public BaseCommonLVAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    /**
     * Called for every row, new or recycled, so it must set every view it uses instead of relying
     * on values left from an earlier row.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView must have been made by ViewHolder with this same layout, because
        // its tag is cast back to ViewHolder.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    @Override
    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    @Override
    public T get(int index) {
        return mDatas.get(index);
    }

    @Override
    public void addAt(int index, T item) {
        mDatas.add(index, item);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void addAllAt(int index, List<T> items) {
        mDatas.addAll(index, items);
        notifyDataSetChanged();
    }

    @Override
    public void replace(T oldItem, T newItem) {
        // oldItem must be in the list: indexOf gives -1 for a missing item and set(-1) throws.
        // Only the first equal item is replaced.
        replaceAt(mDatas.indexOf(oldItem), newItem);
    }

    @Override
    public void replaceAll(List<T> items) {
        // 传入的就是当前列表时不能先清空
        if (mDatas != items) {
            mDatas.clear();
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void replaceAt(int index, T item) {
        mDatas.set(index, item);
        notifyDataSetChanged();
    }

    @Override
    public void remove(T item) {
        // Removes only the first equal element. An absent item leaves the list as it is, but
        // listeners are still notified.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int index) {
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void removeAll(List<T> items) {
        mDatas.removeAll(items);
        notifyDataSetChanged();
    }

    @Override
    public boolean contains(T item) {
        return mDatas.contains(item);
    }

    @Override
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public List<T> getAll() {
        return mDatas;
    }

    @Override
    public int getSize() {
        return getCount();
    }
}
