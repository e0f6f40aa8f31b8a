/*
 * Plays one pulse animation on a card when the activity's animatePending flag is set, then clears
 * the flag so later runs only clear the card's animation.
 */
package app.ui;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.cardview.widget.CardView;

public class CardPulseRunnable implements Runnable {
    public final CardView card;

    public CardPulseRunnable(ActivityHolder holder, CardView card) {
        this.owner = holder;
        this.card = card;
    }

    @Override
    public void run() {
        // Scales from 150% down to normal size around the card's centre, which is 0.5 of its own
        // width and height.
        ScaleAnimation anim = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);

        anim.setDuration(250);
        if (owner.activity.animatePending) {
            card.startAnimation(anim);
            // Reset so the pulse plays once per request rather than on every run.
            owner.activity.animatePending = false;
        } else {
            card.clearAnimation();
        }
    }

    public final ActivityHolder owner;

}
