/*
 * Animation listener that refreshes every row of a RecordingsAdapter once an animation ends, and
 * ignores its start and repeats.
 */
package app.ui;

import android.view.animation.Animation;

public class FragmentAnimationListener implements Animation.AnimationListener {
    public final RecordingsAdapter fragment;

    public FragmentAnimationListener(RecordingsAdapter fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs only at the end, so the list redraws after the animation has played.
        fragment.notifyDataSetChanged();
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }
}
