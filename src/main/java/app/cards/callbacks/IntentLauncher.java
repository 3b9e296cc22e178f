/*
 * Offers a launch hook and a way to start an Intent with an int request code.
 */
package app.cards.callbacks;

import android.content.Intent;

public interface IntentLauncher {
    void onLaunch();

    void startActivityForResult(Intent intent, int result);
}
