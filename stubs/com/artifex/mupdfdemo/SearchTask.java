// Stand-in for com.artifex.mupdfdemo.SearchTask (MuPDF's "mupdfdemo" viewer module, not served by the
// registry): a text search over the document that reports a hit through onTextFound(SearchTaskResult).
// The app creates one and stops it when its screen pauses, but never starts a search (no go() is called),
// so the stand-in holds no search of its own and stop() has nothing to end.
package com.artifex.mupdfdemo;

import android.content.Context;

public abstract class SearchTask {

    public SearchTask(Context context, MuPDFCore core) {
    }

    protected abstract void onTextFound(SearchTaskResult result);

    public void stop() {
    }
}
