/*
 * RecyclerView adapter that reuses AdapterVideo2 to build its cells. It keeps a one-element file
 * list for a single AdapterVideo2. On each bind it puts the bound item's file in that list and
 * asks for the view at position 0. The holder's FrameLayout is cleared and refilled on every bind,
 * and a tap passes the holder's current position to the activity.
 */
package com.video.superpower.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.video.superpower.MyVideoActivity2;
import com.video.superpower.classlib.InforBorder;

import java.io.File;
import java.util.ArrayList;

/**
 * The list of MyVideoActivity2: one cell per saved file at source_link, built by AdapterVideo2;
 * a tap calls onClickItem with the position.
 */
public class RecyleViewAdapter2 extends RecyclerView.Adapter<RecyleViewAdapter2.ViewHolder> {
    private final ArrayList<InforBorder> listData;
    private MyVideoActivity2 mContext;
    /**
     * Given to AdapterVideo2 at construction and refilled with only the bound item's file before
     * each getView(0, ...) call.
     */
    private final ArrayList<File> cellFile = new ArrayList<>();
    private final AdapterVideo2 cellBuilder;

    /**
     * The list is kept by reference, so notifyDataSetChanged shows the caller's current contents.
     */
    public RecyleViewAdapter2(MyVideoActivity2 mContext, ArrayList<InforBorder> listData) {
        this.mContext = mContext;
        this.listData = listData;
        cellBuilder = new AdapterVideo2(mContext, cellFile, true);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layoutCell;

        public ViewHolder(FrameLayout layoutCell) {
            super(layoutCell);
            this.layoutCell = layoutCell;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout layoutCell = new FrameLayout(mContext);
        layoutCell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layoutCell);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        cellFile.clear();
        // source_link is the saved file's path here.
        cellFile.add(new File(listData.get(position).source_link));
        holder.layoutCell.removeAllViews();
        // Old children are removed first, so a recycled holder shows only the new cell.
        holder.layoutCell.addView(cellBuilder.getView(0, null, holder.layoutCell));
        holder.layoutCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so it stays correct after
                // items move.
                mContext.onClickItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
