/*
 * Wraps a JavaElement as a supertype provider; its string form shows the runtime class and the
 * element.
 */
package classfinder

import javamodel.JavaElement
import providers.ClassifierSupertypeProvider

class JavaElementHolder(
  val element: JavaElement
) : ClassifierSupertypeProvider {

  override fun toString(): String = "${this::class.java.name}: $element"
}
