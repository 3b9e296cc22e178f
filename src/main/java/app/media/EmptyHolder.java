/*
 * Declares no members, so an instance carries only its type.
 */
package app.media;

public class EmptyHolder {
}
