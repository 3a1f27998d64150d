/*
 * Stand-in for the LRecyclerView library (not served by any registry here): only the members the
 * app calls.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /**
     * @param position the item's position in the wrapped adapter (header views not counted)
     */
    void onItemClick(View view, int position);
}
