/*
 * Shows search suggestions as one-line titles. A tapped row hands its title and id to the callback
 * set through setClickCallBack. The callback may be set after rows are bound, because the click
 * handler reads the field at the moment of the tap.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Search;

import java.util.List;

/**
 * 搜索联想词列表
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Context context;
    private List<Search> list;
    /**
     * This is null until setClickCallBack is called, and taps are dropped while it is null.
     */
    private ItemClickCallBack clickCallBack;

    public SearchAdapter(Context context, List<Search> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_suggest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click listener can capture this row's item.
        final Search search = list.get(position);
        holder.tvTitle.setText(search.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //联想词作为搜索关键字，id 作为 kid
                if (clickCallBack != null) {
                    // The first argument receives the suggestion's title and the second receives
                    // its id.
                    clickCallBack.onItemClick(search.getTitle(), search.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because no null guard is applied before size() is called.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_search_title);
        }
    }

    public interface ItemClickCallBack {
        void onItemClick(String id, String title);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }
}
