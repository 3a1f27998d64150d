/*
 * Stand-in for the LRecyclerView library (not served by any registry here): only the members the
 * app calls.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
