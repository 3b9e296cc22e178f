/*
 * An empty internal class with no members or behaviour.
 */
package app.placeholder

internal class Placeholder {
}
