/*
 * Stand-in for SwipeMenuListView's menu creator (the library isn't served here): the list asks
 * it to fill the menu of each row it shows.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
