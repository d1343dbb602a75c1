package com.prilevo.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilevo.security.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈的图片格子：已选图片各占一格（右上角删除），不足 maxImgCount 张时最后一格为添加。
 * 适配器持有自己的列表副本，调用方的列表不受它的增删影响。
 */
public class ImagePickerAdapter extends BaseAdapter {
    /**  最多可选图片数（反馈详情只显示前两张） */
    public int maxImgCount = 2;
    /**
     * Replaced as a whole by setImages. getImages returns this same list, so edits made through it
     * show after notifyDataSetChanged.
     */
    public List<String> mData;
    private Context mContext;
    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        /**
         * @param isAdd 点的是添加格
         */
        void onItemClick(View view, int position, boolean isAdd);

        /**
         * 点了 position 处图片的删除
         */
        void onItemDel(View view, int position, boolean isDel);
    }

    /**
     * data must not be null here, unlike setImages, because it is copied directly.
     */
    public ImagePickerAdapter(Context context, ArrayList<String> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<String> data) {
        // A null list gives an empty grid containing only the add cell.
        mData = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<String> getImages() {
        return mData;
    }

    @Override
    public int getCount() {
        // Adds one add cell while under the limit: 0 images give 1 cell, 1 gives 2, and 2 gives 2
        // with no add cell.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so null is returned for it.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_picker, parent, false);
            holder = new Viewholder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        final boolean isAdd = position >= mData.size();
        if (isAdd) {
            // Cancels any load still going into a recycled view, so an old image never appears in
            // the add cell.
            Glide.clear(holder.iv_img);
            holder.iv_img.setImageDrawable(null);
            holder.iv_img.setVisibility(View.GONE);
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.tv_delete.setVisibility(View.GONE);
        } else {
            holder.iv_img.setVisibility(View.VISIBLE);
            holder.tv_add.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(new File(mData.get(position))).centerCrop().into(holder.iv_img);
        }
        // Listeners are set again on every bind, since position and isAdd change when a view is
        // recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, isAdd);
                }
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // isDel is always true for this callback.
                    listener.onItemDel(v, position, true);
                }
            }
        });
        return convertView;
    }

    class Viewholder {
        ImageView iv_img;
        TextView tv_add;
        TextView tv_delete;
    }
}
