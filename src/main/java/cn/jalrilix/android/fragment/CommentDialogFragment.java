/*
 * Dialog fragment that inflates the dialogfragment_comment layout as its content, with the default
 * dialog window and no listeners, sizing or arguments of its own.
 */
package cn.jalrilix.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalrilix.android.R;

public class CommentDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialogfragment_comment,container);
    }
}
