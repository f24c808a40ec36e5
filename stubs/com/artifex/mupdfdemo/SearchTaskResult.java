// Stand-in for com.artifex.mupdfdemo.SearchTaskResult (MuPDF's "mupdfdemo" viewer module, not served by the
// registry): a search hit (its page), and the hit the reader currently shows (set).
package com.artifex.mupdfdemo;

public class SearchTaskResult {

    private static SearchTaskResult current;

    public int pageNumber;

    public static void set(SearchTaskResult result) {
        current = result;
    }
}
