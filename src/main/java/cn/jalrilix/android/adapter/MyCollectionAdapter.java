/*
 * Feeds a swipe-menu RecyclerView from a list of Res items. onCreateContentView inflates the row
 * content, and onCompatCreateViewHolder wraps the view it is handed in a DefaultViewHolder.
 * Binding writes empty text into the title of every row regardless of position.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Res;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MyCollectionAdapter extends SwipeMenuAdapter<MyCollectionAdapter.DefaultViewHolder> {

    Context context;
    List<Res> list;

    public MyCollectionAdapter(Context context, List<Res> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot uses the parent only for layout params and leaves adding
        // the view to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_collection_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // Position and list contents are not read; each bound row gets an empty title.
        holder.tvTitle.setText("");
    }


    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            // Each holder registers itself as its row's click listener.
            itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
