/*
 * Declares an empty class with no state or behaviour of its own.
 */
package app.media;

public class ImageStub {
}
