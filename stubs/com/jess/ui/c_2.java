/* Stand-in for TwoWayGridView's adapter-view base: holds the item click listener and reports a
 * tapped item to it. */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class c_2 extends ViewGroup {
    private c_3 onItemClickListener;

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(c_3 listener) {
        onItemClickListener = listener;
    }

    /** Reports a tap on the item at position; false when no listener is set. */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.a(this, view, position, id);
        return true;
    }

    /** Item click listener. */
    public interface c_3 {
        void a(c_2 parent, View view, int position, long id);
    }
}
