// Stand-in for barteksc AndroidPdfViewer 2.x (com.github.barteksc.pdfviewer.PDFView): a RelativeLayout that opens
// the file with the platform's android.graphics.pdf.PdfRenderer and shows its pages in a RecyclerView, one page
// after another (side by side with swipeHorizontal), each page drawn to the view's width when it comes into view.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    public class Configurator {

        private final File file;
        private int defaultPage;
        private boolean swipeHorizontal;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** 双击缩放：本替身不提供缩放，接受不改 */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(final Configurator config) {
        recycle();
        removeAllViews();
        try {
            descriptor = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "load pdf error: " + config.file, e);
            recycle();
            TextView message = new TextView(getContext());
            message.setGravity(Gravity.CENTER);
            message.setText("无法打开文件");
            addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return;
        }
        final int orientation = config.swipeHorizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
        RecyclerView pages = new RecyclerView(getContext());
        pages.setBackgroundColor(Color.LTGRAY);
        pages.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false) {
            @Override
            public boolean canScrollHorizontally() {
                return config.enableSwipe && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return config.enableSwipe && super.canScrollVertically();
            }
        });
        if (config.swipeHorizontal) {
            new PagerSnapHelper().attachToRecyclerView(pages);
        }
        pages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        orientation == LinearLayoutManager.HORIZONTAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageBitmap(renderPage(position));
            }

            @Override
            public int getItemCount() {
                return getPageCount();
            }
        });
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getPageCount() > 0) {
            pages.scrollToPosition(Math.max(0, Math.min(config.defaultPage, getPageCount() - 1)));
        }
    }

    /** 把第 index 页画成与视图同宽的位图 */
    private Bitmap renderPage(int index) {
        if (renderer == null) {
            return null;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    private void recycle() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        renderer = null;
        descriptor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
