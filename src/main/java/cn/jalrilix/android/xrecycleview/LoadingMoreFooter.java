/*
 * Footer for a list that shows an animated progress image while more items load and a text line
 * when there is nothing more, and hides itself when a load completes. initView, run by both
 * constructors, inflates the listview_boot layout, finds the text and image views and keeps the
 * image background as the AnimationDrawable that setState drives. setState takes one of the three
 * STATE_ constants and switches the child views, the footer's own visibility and the animation to
 * match.
 */
package cn.jalrilix.android.xrecycleview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;

public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private RelativeLayout mContainer;
    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;

    TextView text_dixian;

    private ImageView donghua;

    AnimationDrawable anim;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    public void initView() {
        // The layout is inflated without a parent and then added as this LinearLayout's only
        // child, so the root's own layout_ attributes from the XML are not applied.
        mContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_boot, null);

        text_dixian = (TextView) mContainer.findViewById(R.id.text_dixian);
        donghua = (ImageView)mContainer.findViewById(R.id.donghua);
        donghua.setBackgroundResource(R.drawable.progressbar);

        // The cast works only if the progressbar drawable resource is an animation list; this same
        // instance is started and stopped in setState.
        anim = (AnimationDrawable)donghua.getBackground();

        addView(mContainer);
    }

    public void setState(int state) {
        switch (state) {
            // Loading shows the progress image, hides the text and starts the animation only if it
            // is not already running, so repeated calls do not restart it.
            case STATE_LOADING:
                donghua.setVisibility(VISIBLE);
                text_dixian.setVisibility(GONE);

                if(!anim.isRunning() && anim != null){
                    anim.start();
                }
                this.setVisibility(View.VISIBLE);
                break;
            // Complete hides the whole footer and stops the animation but leaves the image's own
            // visibility as it is, so a later loading state shows it again.
            case STATE_COMPLETE:
                text_dixian.setVisibility(GONE);

                if(anim.isRunning() && anim != null){
                    anim.stop();
                }
                this.setVisibility(View.GONE);
                break;
            // No-more keeps the footer visible but swaps the progress image for the text line; any
            // value other than the three constants changes nothing.
            case STATE_NOMORE:
                if(anim.isRunning() && anim != null){
                    anim.stop();
                }
                donghua.setVisibility(GONE);
                this.setVisibility(View.VISIBLE);
                text_dixian.setVisibility(VISIBLE);

                break;
        }
    }
}
