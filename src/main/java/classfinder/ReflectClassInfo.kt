/*
 * Pairs a loaded class with its header; equality and hashing use only the class, so two infos for
 * one class compare equal.
 */
package classfinder

import headers.ClassHeader

class ReflectClassInfo(
  val clazz: Class<*>,
  val header: ClassHeader
) {

  val classFileName: String
    get() = clazz.name.replace('.', '/') + ".class"

  override fun equals(other: Any?): Boolean = other is ReflectClassInfo && clazz == other.clazz

  override fun hashCode(): Int = clazz.hashCode()

  override fun toString(): String = "${this::class.java.name}: $clazz"
}
