/*
 * Reads a whole stream as UTF-8 text and closes it through use, even on failure.
 */
package app.ui

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

fun readHtml(inputStream: InputStream): String {
    inputStream.use {
        return try {
            val reader = BufferedReader(InputStreamReader(it, "utf-8"))
            // readLines drops line endings, so CRLF comes back as LF and a trailing newline is
            // lost.
            reader.readLines().joinToString("\n")
        } catch (e: Exception) {
            // Any read failure turns into a RuntimeException with a fixed message.
            throw RuntimeException("Can't parse HTML file.")
        }
    }
}
