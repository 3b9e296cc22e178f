/*
 * Pairs a boolean flag with a DeletePollRequest. Both are fixed at construction and read through
 * getFlag and getResult.
 */
package app.media;

import com.daltavex.video_public.models.DeletePollRequest;

public class ToggleResult {

    private boolean flag;
    private DeletePollRequest result;
    public ToggleResult(boolean flag, DeletePollRequest result) {
        this.flag = flag;
        this.result = result;
    }

    public DeletePollRequest getResult() {
        return result;
    }

    public boolean getFlag() {
        return flag;
    }
}
