/*
 * Has no fields or behavior; an instance carries only its type.
 */
package app.media;

public class NetworkAvailableEvent {

    public NetworkAvailableEvent() {
    }
}
