// Robolectric has no PdfRenderer (its native pdfium is not in its runtime): this one counts the "/Type /Page" objects
// of the file and records which pages were asked for. robolectric.properties registers it for every run.
package com.quarovan.rorbibleipadadhoc;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    public static final List<Integer> opened = new ArrayList<>();
    @RealObject PdfRenderer real;
    private int count;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor fd) throws IOException {
        String text = new String(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        count = text.split("/Type /Page\\b(?!s)", -1).length - 1;
    }

    @Implementation
    protected int getPageCount() {
        return count;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        opened.add(index);
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return 612;
        }

        @Implementation
        protected int getHeight() {
            return 792;
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect rect, Matrix matrix, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
