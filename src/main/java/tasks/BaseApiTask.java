/*
 * Runs a subclass's runInBackground as a parameterless AsyncTask, started on the network I/O
 * executor through executeOnNetworkIO.
 */
package tasks;

import android.os.AsyncTask;

public abstract class BaseApiTask<Result> extends AsyncTask<Void, Void, Result> {

    public abstract Result runInBackground();

    @Override
    protected final Result doInBackground(Void... voids) {
        return runInBackground();
    }

    public final void executeOnNetworkIO(){
        executeOnExecutor(AppExecutors.networkIO());
    }

}
