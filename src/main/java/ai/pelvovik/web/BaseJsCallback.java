package ai.pelvovik.web;

/** What a web page's script tells its controller: the data is ready, or close. */
public interface BaseJsCallback {
    void ready();

    void close();
}
