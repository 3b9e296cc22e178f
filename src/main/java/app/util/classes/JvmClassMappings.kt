/*
 * Extension properties that convert between KClass and Java Class. java casts the KClass to
 * ClassBasedDeclarationContainer and reads jClass. javaObjectType builds on java and swaps
 * primitive classes for their wrapper classes. kotlin goes the other way through
 * Reflection.getOrCreateKotlinClass.
 */
package app.util.classes

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Java class backing this [KClass].
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.java: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Java class backing this [KClass], with primitive types mapped to their wrapper classes.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val name = java.name
        // A non-primitive class such as String is returned unchanged, so only primitives reach the
        // name lookup.
        if (!java.isPrimitive) return java
        // Matches the primitive's name to its wrapper, so the primitive int class becomes
        // java.lang.Integer. An unmatched name falls back to the primitive class itself.
        return when (name) {
            "boolean" -> java.lang.Boolean::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> java
        } as Class<T>
    }

/**
 * [KClass] instance for this Java class.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> Class<T>.kotlin: KClass<T>
    get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
