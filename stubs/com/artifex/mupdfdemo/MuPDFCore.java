// Stand-in for com.artifex.mupdfdemo.MuPDFCore (MuPDF's "mupdfdemo" viewer module: Java over native code,
// not served by the registry). The PDF file is opened and its pages are drawn by Android's own
// android.graphics.pdf.PdfRenderer.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class MuPDFCore {

    private final PdfRenderer renderer;

    /** Opens the PDF file at the path; throws when it is missing or is no PDF. */
    public MuPDFCore(Context context, String filename) throws Exception {
        renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(filename), ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public int countPages() {
        return renderer.getPageCount();
    }

    /** Page number index drawn as large as fits in width x height, keeping its proportions. */
    synchronized Bitmap drawPage(int index, int width, int height) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            float scale = Math.min((float) width / page.getWidth(), (float) height / page.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                    Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    public synchronized void onDestroy() {
        renderer.close();
    }
}
