/*
 * Mutable generic container for a loading state, a ValueHolder source and a BookingResult, handed
 * to Listener.onResult; a new instance starts not loading, with null source and result.
 */
package app.media;

public class Holder<T> {
    boolean loading;
    ValueHolder<T> source;
    BookingResult result;

    public BookingResult getResult() {
        return result;
    }

    public ValueHolder<T> getSource() {
        return source;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setResult(BookingResult result) {
        this.result = result;
    }

    public void setSource(ValueHolder<T> source) {
        this.source = source;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


}
