// Stand-in for BannerViewPager's BaseViewHolder (com.zhpan.bannerview): holder of one banner page.
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Called for each page before the adapter binds it; a subclass may bind the page itself here. */
    public void bindData(T data, int position, int pageSize) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = itemView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
