/*
 * Maps a model before serializing it; a null mapping result skips the serializer and yields null.
 */
package app.event.mapping

import app.serialization.Serializer

class MappedSerializer<T : Any>(
    private val eventMapper: Mapper<T>,
    private val serializer: Serializer<T>
) : Serializer<T> {

    override fun serialize(model: T): String? =
        eventMapper.map(model)?.let(serializer::serialize)

}
