package com.cyrilio.btscanner.MyAnim;

import android.view.animation.Interpolator;

/**
 * Overshoots and settles at 1 in a decaying oscillation. A larger amplitude decays more slowly and
 * a larger frequency bounces more often.
 */
public class MyBounceInterpolator implements Interpolator {
    private final double mAmplitude;
    private final double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
