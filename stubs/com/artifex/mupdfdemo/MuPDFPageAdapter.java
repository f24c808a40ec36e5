// Stand-in for com.artifex.mupdfdemo.MuPDFPageAdapter (MuPDF's "mupdfdemo" viewer module, not served by the
// registry): the adapter of a MuPDFReaderView, one view per page of the document, each drawing its page
// through the MuPDFCore.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MuPDFPageAdapter extends BaseAdapter {

    private final Context context;
    private final MuPDFCore core;

    public MuPDFPageAdapter(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView pageView = convertView instanceof PageView ? (PageView) convertView : new PageView(context, core);
        pageView.setPage(position);
        return pageView;
    }

    /** One page, drawn centred at the size of the view once the view has one. */
    static class PageView extends View {

        private final MuPDFCore core;
        private int page;
        private Bitmap bitmap;

        PageView(Context context, MuPDFCore core) {
            super(context);
            this.core = core;
        }

        void setPage(int page) {
            this.page = page;
            render();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            render();
        }

        private void render() {
            if (getWidth() > 0 && getHeight() > 0) {
                bitmap = core.drawPage(page, getWidth(), getHeight());
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f, null);
            }
        }
    }
}
