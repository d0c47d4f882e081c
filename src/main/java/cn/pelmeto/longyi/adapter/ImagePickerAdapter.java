/*
 * Shows the chosen images in a RecyclerView grid, with an add button as the last cell while fewer
 * than maxImgCount images are chosen. The add button is an empty ImageItem appended to a private
 * copy of the list. isAdded records that the last entry is this placeholder, so getImages can
 * strip it. Tapping a cell reports its tag position to the listener. Tapping the clear icon also
 * removes the image here and in the owning FaultDetailActivity, then rebuilds the list.
 */
package cn.pelmeto.longyi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.ImageItem;
import cn.pelmeto.longyi.fragment.FaultDetailActivity;
import cn.pelmeto.longyi.imagePicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    protected ImagePageAdapter mAdapter;
    private int maxImgCount;//允许最大上传图片数
    private FaultDetailActivity mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;//图片数据源
    private OnRecyclerViewItemClickListener listener;
    private boolean isAdded;//mData最后一项是否为添加按钮

    /**
     * 设置点击监听事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据源
     */
    public void setImages(List<ImageItem> data) {
        //由于最后一个条目显示添加按钮，所以凡是添加的都新建一个data集合（不然每次添加，最后一项显示都被用户置于倒数第二项）
        mData = new ArrayList<>(data);
        // Example with maxImgCount 3: two real images get a placeholder, making three cells, and
        // isAdded is true. Three images get no placeholder and isAdded is false.
        if (mData.size() < maxImgCount) {
            // The placeholder is added only when the list is empty or its last item has a path, so
            // a list that already ends in a placeholder does not get a second one.
            if ((mData.size() > 0 && mData.get(mData.size() - 1).path != null) || mData.size() == 0)
                mData.add(new ImageItem());//这里手动添加的作用，是显示网格显示添加按钮
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();//数据源改变，适配器（包括展示视图）也要随之改变
    }

    /**
     * 返回选中的图片数据源
     */
    public List<ImageItem> getImages() {
        // When a placeholder is present, returns a new list without it; otherwise returns mData
        // itself.
        return isAdded ? new ArrayList<>(mData.subList(0, mData.size() - 1)) : mData;
    }

    public ImagePickerAdapter(FaultDetailActivity activity, List<ImageItem> data, int maxImgCount) {
        this.mContext = activity;
        // maxImgCount must be set before setImages runs, because setImages compares the list size
        // against it.
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //设置item布局
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView image_clear;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            image_clear = (ImageView) itemView.findViewById(R.id.image_clear);
            image_clear.setOnClickListener(this);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem item = mData.get(position);
            // The add cell gets tag -1 on both views. Image cells carry their adapter position,
            // which onClick reads back.
            if (isAdded && position == getItemCount() - 1) {//给最后一个条目设置添加图标
                iv_img.setImageResource(R.drawable.selector_image_add);
                itemView.setTag(-1);
                image_clear.setTag(-1);
                image_clear.setVisibility(View.GONE);
            } else {
                //设置图片
                ImagePicker.getInstance().getImageLoader().displayImage(mContext, item.path, iv_img, 0, 0);
                //正常图片的一些点击/触摸操作设置
                image_clear.setTag(position);
                itemView.setTag(position);
                image_clear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is told first, receiving -1 for the add cell.
            int position = (int) v.getTag();
            if (listener != null) listener.onItemClick(v, position);
            switch (v.getId()) {
                case R.id.image_clear: {
                    // mData still holds the placeholder here, so after the removal the list still
                    // ends in an item with no path and setImages adds no second one. Removing from
                    // a full list with no placeholder drops its size below the maximum, so
                    // setImages appends one.
                    mData.remove(position);
                    mContext.deleteImage(position);
                    setImages(mData);
                }
            }
        }
    }
}
