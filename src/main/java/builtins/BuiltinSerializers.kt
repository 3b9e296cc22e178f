/*
 * Exposes the kotlinx.serialization built-in serializers through public declarations. These are
 * companion extensions for primitives, unsigned integers and Duration, an extension on Unit, a
 * nullable wrapper property, and factory functions for arrays, lists, maps, map entries, pairs and
 * triples. Each declaration returns a library object or a new instance of a library class and adds
 * no logic of its own. The file-level suppression lets these declarations name serializer classes
 * that the library keeps internal, and the opt-in covers its internal and experimental APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package builtins

import kotlin.Pair
import kotlin.Triple
import kotlin.Unit
import kotlin.reflect.KClass
import kotlin.time.Duration

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanArraySerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.ByteSerializer
import kotlinx.serialization.internal.CharArraySerializer
import kotlinx.serialization.internal.CharSerializer
import kotlinx.serialization.internal.DoubleArraySerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.DurationSerializer
import kotlinx.serialization.internal.FloatArraySerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.IntArraySerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LongArraySerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.NothingSerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.ReferenceArraySerializer
import kotlinx.serialization.internal.ShortArraySerializer
import kotlinx.serialization.internal.ShortSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.UByteArraySerializer
import kotlinx.serialization.internal.UByteSerializer
import kotlinx.serialization.internal.UIntArraySerializer
import kotlinx.serialization.internal.UIntSerializer
import kotlinx.serialization.internal.ULongArraySerializer
import kotlinx.serialization.internal.ULongSerializer
import kotlinx.serialization.internal.UShortArraySerializer
import kotlinx.serialization.internal.UShortSerializer
import kotlinx.serialization.internal.UnitSerializer

/**
 * The unsigned serializers are singleton objects, so repeated calls return the same instance.
 */
public fun UInt.Companion.serializer(): KSerializer<UInt> = UIntSerializer

public fun ULong.Companion.serializer(): KSerializer<ULong> = ULongSerializer

public fun UByte.Companion.serializer(): KSerializer<UByte> = UByteSerializer

public fun UShort.Companion.serializer(): KSerializer<UShort> = UShortSerializer

/**
 * Returns this serializer when its descriptor already accepts `null`,
 * otherwise wraps it into a `null`-accepting serializer.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KSerializer<T>.nullable: KSerializer<T?>
    get() = if (!descriptor.isNullable) NullableSerializer(this) else this as KSerializer<T?>

/**
 * Unit is an object with no Companion, so this extension is declared on Unit itself and is called
 * as Unit.serializer().
 */
public fun Unit.serializer(): KSerializer<Unit> = UnitSerializer

public fun Boolean.Companion.serializer(): KSerializer<Boolean> = BooleanSerializer

public fun String.Companion.serializer(): KSerializer<String> = StringSerializer

public fun Char.Companion.serializer(): KSerializer<Char> = CharSerializer

public fun Byte.Companion.serializer(): KSerializer<Byte> = ByteSerializer

public fun Short.Companion.serializer(): KSerializer<Short> = ShortSerializer

public fun Int.Companion.serializer(): KSerializer<Int> = IntSerializer

public fun Long.Companion.serializer(): KSerializer<Long> = LongSerializer

public fun Float.Companion.serializer(): KSerializer<Float> = FloatSerializer

public fun Double.Companion.serializer(): KSerializer<Double> = DoubleSerializer

/**
 * DurationSerializer encodes a Duration as its ISO-8601 string; for example, 90 seconds becomes
 * PT1M30S.
 */
public fun Duration.Companion.serializer(): KSerializer<Duration> = DurationSerializer

/**
 * The KClass lets decoding create an Array with the right element type, because an element
 * serializer alone cannot build a typed generic array.
 */
public fun <T : Any, E : T?> arraySerializer(
    kClass: KClass<T>,
    elementSerializer: KSerializer<E>
): KSerializer<Array<E>> = ReferenceArraySerializer(kClass, elementSerializer)

/**
 * The primitive array serializers encode arrays in list form but decode straight into the
 * primitive array type, so elements are never boxed.
 */
public fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer

public fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer

public fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer

public fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer

public fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer

public fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer

/**
 * Decoding always produces an ArrayList, whichever List implementation was encoded.
 */
public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> =
    ArrayListSerializer(elementSerializer)

public fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer

public fun <K, V> mapEntrySerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Map.Entry<K, V>> = MapEntrySerializer(keySerializer, valueSerializer)

/**
 * Decoding builds a LinkedHashMap, so entries keep the order in which they appear in the input.
 */
public fun <K, V> mapSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Map<K, V>> = LinkedHashMapSerializer(keySerializer, valueSerializer)

/**
 * Nothing has no instances, so this serializer never handles an actual value.
 */
public fun nothingSerializer(): KSerializer<Nothing> = NothingSerializer

/**
 * A Pair is encoded as a structure with elements named first and second; the names key and value
 * belong only to the parameters.
 */
public fun <K, V> pairSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Pair<K, V>> = PairSerializer(keySerializer, valueSerializer)

public fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

/**
 * A Triple is encoded as a structure with elements named first, second and third, each handled by
 * the matching serializer.
 */
public fun <A, B, C> tripleSerializer(
    aSerializer: KSerializer<A>,
    bSerializer: KSerializer<B>,
    cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> = TripleSerializer(aSerializer, bSerializer, cSerializer)

public fun uByteArraySerializer(): KSerializer<UByteArray> = UByteArraySerializer

public fun uIntArraySerializer(): KSerializer<UIntArray> = UIntArraySerializer

public fun uLongArraySerializer(): KSerializer<ULongArray> = ULongArraySerializer

public fun uShortArraySerializer(): KSerializer<UShortArray> = UShortArraySerializer
