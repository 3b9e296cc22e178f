/*
 * Declares a two-way byte transform with matching encrypt and decrypt.
 */
package crypto.cipher

internal interface ByteCipher {
    fun encrypt(data: ByteArray): ByteArray
    fun decrypt(data: ByteArray): ByteArray
}
