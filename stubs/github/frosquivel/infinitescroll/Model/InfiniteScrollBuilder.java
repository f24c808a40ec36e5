// Stand-in for github.frosquivel.infinitescroll.Model.InfiniteScrollBuilder (InfiniteScroll, JitPack only,
// not served by the registry): the app configures the start page and the rows left before loading more,
// and builds it without attaching it to a list; the built object is this configuration.
package github.frosquivel.infinitescroll.Model;

import android.content.Context;

public class InfiniteScrollBuilder {

    private final Context context;
    private int currentPage;
    private int minimumNumberRowLoadingMore;

    public InfiniteScrollBuilder(Context context) {
        this.context = context;
    }

    public InfiniteScrollBuilder setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public InfiniteScrollBuilder setMinimunNumberRowLoadingMore(int minimumNumberRowLoadingMore) {
        this.minimumNumberRowLoadingMore = minimumNumberRowLoadingMore;
        return this;
    }

    public InfiniteScrollBuilder build() {
        return this;
    }
}
