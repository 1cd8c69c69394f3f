/*
 * Stand-in for BubbleView's RelativePos (the BubbleView library isn't served here): where a
 * bubble goes relative to its anchor, one rule per axis. Horizontally 0 centres it on the
 * anchor, 1 puts it to the left and 2 to the right; vertically 0 centres it, 1 puts it above
 * and 2 below.
 */
package com.cpiz.android.bubbleview;

public class RelativePos {
    static final int CENTER = 0;
    static final int BEFORE = 1;
    static final int AFTER = 2;

    private final int horizontalRelate;
    private final int verticalRelate;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        this.horizontalRelate = horizontalRelate;
        this.verticalRelate = verticalRelate;
    }

    int getHorizontalRelate() {
        return horizontalRelate;
    }

    int getVerticalRelate() {
        return verticalRelate;
    }
}
