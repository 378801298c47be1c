/*
 * Binds its host as a listener in onAttach and drops it in onDetach, so the reference lives only
 * while the fragment is attached.
 */
package cn.jalrilix.android.fragment;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * 宿主 Activity 须实现 {@link MyFragment.OnFragmentInteractionListener}，
 * 片段通过它把交互事件交给宿主（Main2Activity 实现）。
 */
public class MyFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host that does not implement the interface fails at attach time with a
            // RuntimeException, rather than later at first use.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
