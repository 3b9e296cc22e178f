/*
 * Final class without members; its instances carry no data and the type cannot be extended.
 */
package ze;

public final class Sentinel {
}
