// Stand-in for the SwipyRefreshLayout library (no registry serves it here): the edge that was pulled.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
