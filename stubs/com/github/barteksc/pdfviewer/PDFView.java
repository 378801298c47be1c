// Stand-in for barteksc AndroidPdfViewer 2.x (com.github.barteksc.pdfviewer.PDFView): a RelativeLayout that reads
// the file itself, counts its pages (the page tree's /Count, else its /Type /Page objects) and shows one blank page
// per page in a RecyclerView, one after another (side by side with swipeHorizontal). It renders nothing: no PDF
// renderer runs under Robolectric, this app's host.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private int getPageCount() {
        return pageCount;
    }

    /** 文件里的页数：页树根的 /Count（取最大的那个），没有就数 /Type /Page 对象；不是 PDF 返回 0 */
    private static int countPages(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            return 0;
        }
        int count = 0;
        // The largest /Count wins, so a root /Count 12 over a subtree /Count 5 gives 12; the
        // library takes the page count from its PDF renderer instead.
        Matcher m = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
        while (m.find()) {
            count = Math.max(count, Integer.parseInt(m.group(1)));
        }
        if (count == 0) {
            m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
            while (m.find()) {
                count++;
            }
        }
        return count;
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
        removeAllViews();
        try {
            pageCount = countPages(config.file);
        } catch (Exception e) {
            Log.e(TAG, "load pdf error: " + config.file, e);
            pageCount = 0;
        }
        if (pageCount == 0) {
            TextView message = new TextView(getContext());
            message.setGravity(Gravity.CENTER);
            // A file that fails to read or counts no pages shows this text; the library instead
            // hands a load failure to its OnErrorListener.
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
                View page = new View(parent.getContext());
                // Every page is a blank white view of A4 proportions, width × 297 / 210 (1080 px
                // wide gives 1527 px tall), whatever the file's page sizes; the library draws each
                // page's content.
                page.setBackgroundColor(Color.WHITE);
                int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        orientation == LinearLayoutManager.HORIZONTAL ? ViewGroup.LayoutParams.MATCH_PARENT : width * 297 / 210));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
}
