/*
 * Declares an empty class that holds no state and has no methods.
 */
package app.media;

public class AdStub {
}
