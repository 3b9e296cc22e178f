/*
 * Interface declaring no methods, so implementing it adds only the type and no behaviour.
 */
package zj;

public interface Marker {
}
