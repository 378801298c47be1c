/*
 * Shows BuyItem packages as item_buy rows, styling each as checked or unchecked from the item's
 * own checked flag. Tapping a row calls reset, which leaves that item as the only checked one and
 * rebinds every row, and then reports the item's price and id to the listener set through
 * setOnClickListener. Selection state lives in the BuyItem objects themselves, so it is shared
 * with whoever owns the list.
 */
package cn.jalrilix.android.adapter.entrepreneur_adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.BuyItem;

import java.util.List;

public class BuyRecycleAdapter extends RecyclerView.Adapter<BuyRecycleAdapter.ViewHolder> {
    /**
     * Same list the caller passed in; reset changes the checked flags of its items in place.
     */
    private List<BuyItem> functionBeans ;
    private LayoutInflater mInflater;
    OnClickListener onClickListener;
    private Context context;
    public interface OnClickListener{
        void onItemClick(String money , String id);
    }

    public void setOnClickListener(OnClickListener listener){
        this.onClickListener = listener;
    }

    public BuyRecycleAdapter(Context context, List<BuyItem> functionBeans) {
        super();
        this.functionBeans = functionBeans;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout conbg;
        TextView text_price,text_qb,text_save;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_buy, parent,false);
        ViewHolder vh = new ViewHolder(view);
        // Views are matched by position in the layout: textView4 holds the price, textView3 the
        // quantity, textView5 the bonus text.
        vh.text_price= (TextView) view.findViewById(R.id.textView4);
        vh.text_qb= (TextView) view.findViewById(R.id.textView3);
        vh.text_save= (TextView) view.findViewById(R.id.textView5);
        vh.conbg= (ConstraintLayout) view.findViewById(R.id.conbg);
        return vh;
    }

    public int getItemCount() {
        return functionBeans.size();
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each branch sets the icon, the row background and the price background, so a recycled
        // row never carries the previous item's style.
        if(functionBeans.get(position).isChecked()){
            Drawable drawable= context.getResources().getDrawable(R.drawable.monkey_yellow);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size first; without this the icon would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.text_qb.setCompoundDrawables(drawable,null,null,null);

            holder.conbg.setBackgroundResource(R.drawable.buy_cornor_check);
            holder.text_price.setBackgroundResource(R.drawable.monkey_rect_yellow);
        }else{
            holder.text_price.setBackgroundResource(R.drawable.monkey_rect);
            Drawable drawable= context.getResources().getDrawable(R.drawable.monkey);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.text_qb.setCompoundDrawables(drawable,null,null,null);
            holder.conbg.setBackgroundResource(R.drawable.buy_cornor_uncheck);
        }

holder.text_price.setText(functionBeans.get(position).getPrice());
        holder.text_qb.setText(functionBeans.get(position).getOpen_quantity());
        // The bonus line is a fixed prefix followed by the give quantity.
        holder.text_save.setText("额外赠送"+functionBeans.get(position).getGive_quantity());


        holder.conbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reset runs before the callback, so when the listener runs the flags already mark
                // this item as the only one selected.
                reset(functionBeans,position);
                onClickListener.onItemClick(functionBeans.get(position).getPrice(),functionBeans.get(position).getId());

            }
        });



    }

    /**
     * Sets checked on index exist and clears it on every other item, then rebinds all rows so
     * their styles follow. For example with 3 items and exist 1 the flags become false, true,
     * false.
     */
    private void reset(List<BuyItem> functionBeans,int exist){
        for(int i= 0;i<functionBeans.size();i++){
            if(i==exist){
                functionBeans.get(i).setChecked(true);
            }else{
                functionBeans.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }
}
