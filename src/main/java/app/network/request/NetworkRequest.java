package app.network.request;

/**
 * One finished transfer as the network callbacks see it: bytes moved and its start and end
 * times in milliseconds.
 */
public class NetworkRequest {
    public long bytes;
    public long startTime;
    public long endTime;
}
