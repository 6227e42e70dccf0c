// Stands in for ExpandableRelativeLayout of the expandable layout library
// (com.github.aakira.expandablelayout), which no registry serves.
// A small replacement: a RelativeLayout that collapses/expands by its visibility (no animation).
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides at once; the library animates the collapse.
     */
    public void collapse() {
        setVisibility(GONE);
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
