// Stand-in for android.support.v7.widget.GridLayout (gridlayout-v7 27.0.2 is not served by the registry):
// the framework GridLayout (API 14+) under the support name; spec(), UNDEFINED and LayoutParams are the
// framework's, reached through this class.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
