/*
 * Presents a Java element's annotations as an annotation set, building descriptors only on demand
 * and memoizing one per JavaAnnotation. Iteration maps the owner's annotations through that cache,
 * adds the mapped deprecation annotation when findMapped returns one, and drops nulls. Lookup by
 * name tries the owner's own annotation first and falls back to the mapped form.
 */
package app.resolve.java

import app.builtins.StandardNames
import app.descriptors.AnnotationDescriptor
import app.descriptors.AnnotationSet
import app.resolve.java.mapping.JavaAnnotationMapper
import app.resolve.java.owners.AnnotationOwner
import app.resolve.java.structure.JavaAnnotation
import app.session.SessionHelper
import app.storage.MemoizedFunction
import app.tasks.TaskUtils
import wordsegment.FqName

internal class LazyAnnotations(context: SessionHelper, annotationOwner: AnnotationOwner, fromSource: Boolean) : AnnotationSet {

    private val context: SessionHelper
    private val annotationOwner: AnnotationOwner
    private val fromSource: Boolean
    /**
     * This initializer runs before the init block. It uses the constructor parameter for the
     * storage manager, and the lambda reads this.context and this.fromSource only when invoked,
     * after init has set them.
     */
    private val annotationsCache: MemoizedFunction<JavaAnnotation, AnnotationDescriptor?> =
        context.primary.storageManager.createMemoizedFunctionNullable { annotation: JavaAnnotation ->
            JavaAnnotationDescriptor(this.context, annotation, this.fromSource)
        }

    init {
        this.context = context
        this.annotationOwner = annotationOwner
        this.fromSource = fromSource
    }

    /**
     * Looks only at the owner's own annotations, not at mapped ones.
     */
    override val isEmpty: Boolean
        get() = annotationOwner.getAnnotations().isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> {
        val owner: AnnotationOwner = annotationOwner
        // The sequence is lazy, so no descriptor is built until the iterator is advanced.
        val mapped = owner.getAnnotations().asSequence().map(annotationsCache)
        // The mapped deprecation annotation is appended after the owner's own annotations
        val all = sequenceOf(mapped, sequenceOf(JavaAnnotationMapper.findMapped(StandardNames.DEPRECATED, owner, context))).flatten().filterNotNull()
        return all.iterator()
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return TaskUtils.hasAnnotation(this, fqName)
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val annotation = annotationOwner.findAnnotation(fqName)
        // A missing owner annotation, or a null descriptor from the cache, falls through to the
        // mapped lookup.
        if (annotation != null) {
            val descriptor = annotationsCache.invoke(annotation)
            if (descriptor != null) {
                return descriptor
            }
        }
        return JavaAnnotationMapper.findMapped(fqName, annotationOwner, context)
    }

}
