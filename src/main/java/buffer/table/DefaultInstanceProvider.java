/*
 * Gives InstanceProvider a concrete, memberless subclass for its default singleton.
 */
package buffer.table;

public final class DefaultInstanceProvider extends InstanceProvider {
}
