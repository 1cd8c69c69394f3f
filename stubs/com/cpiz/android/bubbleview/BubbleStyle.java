/*
 * Stand-in for BubbleView's BubbleStyle (the BubbleView library isn't served here): what the
 * bubble views have in common, and the side their arrow points to.
 */
package com.cpiz.android.bubbleview;

public interface BubbleStyle {
    enum ArrowDirection {
        /** The arrow points down: the bubble sits above what it points at. */
        Down
    }
}
