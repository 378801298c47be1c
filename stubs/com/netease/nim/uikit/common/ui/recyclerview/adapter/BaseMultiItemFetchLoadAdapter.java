// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter):
// the chat list's adapter; each message is shown by the view holder NimUIKitImpl picks for it.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed list and nothing more; the UIKit adapter of this name also fetches older items and
 * loads newer ones when the list is scrolled to an end, which this stub never does.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.ItemHolder> {
    private final Context context;
    private final List<IMMessage> data;
    private final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(Context context, List<IMMessage> data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public void notifyDataItemChanged(IMMessage message) {
        int position = data.indexOf(message);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> viewHolder = NimUIKitImpl.getViewHolder(data.get(position));
        if (!viewTypes.contains(viewHolder)) {
            viewTypes.add(viewHolder);
        }
        return viewTypes.indexOf(viewHolder);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase msgViewHolder;
        try {
            msgViewHolder = viewTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + viewTypes.get(viewType), e);
        }
        return new ItemHolder(msgViewHolder, parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.msgViewHolder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgViewHolder;

        ItemHolder(MsgViewHolderBase msgViewHolder, ViewGroup parent) {
            super(msgViewHolder.createView(parent));
            this.msgViewHolder = msgViewHolder;
        }
    }
}
