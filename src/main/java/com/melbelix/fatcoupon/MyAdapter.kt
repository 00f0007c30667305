/*
 * RecyclerView adapter that always reports ten rows. Each row inflates view_empty_point into a
 * plain holder, and binding does nothing, so every row looks the same.
 */
package com.melbelix.fatcoupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

internal class MyAdapter : RecyclerView.Adapter<MyAdapter.DemoAdapter>() {

    /**
     * Only wraps the inflated item view and adds no view lookups.
     */
    class DemoAdapter(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoAdapter {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_empty_point, parent, false)
        return DemoAdapter(view)
    }

    override fun getItemCount(): Int {
        return 10
    }

    override fun onBindViewHolder(holder: DemoAdapter, position: Int) {

    }


}
