/*
 * Empty class; an instance carries meaning only through its type.
 */
package app.media;

public class MarkerHolder { }
