/*
 * A particle whose bitmap follows the frames of an AnimationDrawable. The constructor shows frame
 * 0 and sums the frame durations. Each update then picks the frame matching the time elapsed since
 * the particle started.
 */
package com.galneto.smartcoolercpu.customview;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.galneto.smartcoolercpu.model.Particle;

public class AnimatedParticle extends Particle {

  private AnimationDrawable mAnimationDrawable;
  /**
   * Sum of all frame durations in milliseconds; one full cycle.
   */
  private int mTotalTime;

  public AnimatedParticle(AnimationDrawable animationDrawable) {
    this.mAnimationDrawable = animationDrawable;
    mImage = ((BitmapDrawable) mAnimationDrawable.getFrame(0)).getBitmap();

    mTotalTime = 0;
    for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
      mTotalTime += mAnimationDrawable.getDuration(i);
    }
  }

  @Override
  public boolean update(long ms) {
    boolean result = super.update(ms);
    if (result) {
      long d = ms - mStartingMilisecond;
      if (d > mTotalTime) {
        if (mAnimationDrawable.isOneShot()) {
          // A one-shot animation past its end makes update return false.
          return false;
        }

        d = d % mTotalTime;
      }
      long total = 0L;
      for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
        total += mAnimationDrawable.getDuration(i);
        // Example with frames of 100, 100 and 100 ms: d=150 passes frame 0 (100) and stops at
        // frame 1 (200 > 150). On a looping animation, d=350 first wraps to 50, giving frame 0.
        if (total > d) {
          mImage = ((BitmapDrawable) mAnimationDrawable.getFrame(i)).getBitmap();
          break;
        }
      }
    }
    return result;
  }
}
