/*
 * Stand-in for MPAndroidChart (v3 API), which no registry here serves: the easing curves of
 * animations. Charts draw their data at once here, so a curve is only named.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutQuad = input -> input < 0.5f
            ? 2 * input * input : 1 - (float) Math.pow(-2 * input + 2, 2) / 2;
}
