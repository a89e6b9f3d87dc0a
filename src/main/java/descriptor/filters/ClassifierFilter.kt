/*
 * Predicate on a TypeResult's classifier, chosen by kind: kind 0 accepts only an alias whose
 * target is a class, and any other kind accepts a class or any alias.
 */
package descriptor.filters

import descriptors.AliasEntry
import descriptors.ClassEntry
import types.TypeResult

class ClassifierFilter(private val kind: Int): (TypeResult) -> Boolean {

	override fun invoke(it: TypeResult): Boolean {
		val classifier = it.typeConstructor().classifier()
		return when (kind) {
			// kind 0: an alias whose target is a class
			0 -> classifier is AliasEntry && classifier.target() is ClassEntry
			else -> classifier is ClassEntry || classifier is AliasEntry
		}
	}

	companion object {
		val aliasClassFilter: ClassifierFilter = ClassifierFilter(0)
		val classOrAliasFilter: ClassifierFilter = ClassifierFilter(1)
	}
}
