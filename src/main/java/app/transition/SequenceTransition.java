/*
 * Builds a transition set that fades views out, then animates their bounds change, then fades them
 * back in.
 */
package app.transition;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public class SequenceTransition extends TransitionSet {
    public SequenceTransition(){
        setupTransitions();
    }

    private void setupTransitions(){
        // Sequential ordering starts each child only after the previous one ends.
        setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        addTransition(new Fade(Fade.OUT))
            .addTransition(new ChangeBounds())
            .addTransition(new Fade(Fade.IN));

    }
}
