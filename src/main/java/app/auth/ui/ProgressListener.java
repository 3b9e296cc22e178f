package app.auth.ui;

/** Shows and hides a progress indicator on request. */
public interface ProgressListener {
  /** Requests that the progress indicator be shown. */
  void onProgressRequested(int timeoutMillis);

  /** Requests that the progress indicator be hidden. */
  void onProgressDismissRequested();
}
