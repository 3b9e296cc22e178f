/*
 * Has no members; an instance is told apart by its type alone.
 */
package app.media;

public class EmptyMarker {
}
