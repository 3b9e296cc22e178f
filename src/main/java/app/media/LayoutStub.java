/*
 * Declares an empty class that defines no members.
 */
package app.media;

public class LayoutStub {
}
