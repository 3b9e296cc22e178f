package mediation

/**
 * Getters return plain non-null values, so the implementation decides what a missing key yields.
 */
public interface KeyValueStore {
        /**
     * Retrieves a boolean value associated with the given key.
     */
    fun getBoolean(key: String): Boolean

    /**
     * Retrieves a long value associated with the given key.
     */
    fun getLong(key: String): Long

    /**
     * Stores a boolean value associated with the given key.
     */
    fun putBoolean(key: String, value: Boolean)

    /**
     * Stores a long value associated with the given key.
     */
    fun putLong(key: String, value: Long)
}
