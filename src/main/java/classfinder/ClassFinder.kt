package classfinder

import app.util3.CommonUtils
import lookup.LookupResult
import names.ClassId
import reader.ClassReader
import versions.MetadataVersion

/**
 * Finds classes named by a [ClassId] through a JVM [ClassLoader].
 */
class ClassFinder(val classLoader: ClassLoader) {
  /**
   * Loads the class named by [classId] and wraps what [ClassReader] reads from it.
   *
   * @param classId The package and relative name of the class.
   * @param metadataVersion Not used by this lookup.
   * @return A [LookupResult] for the given class, or null if it can't be loaded or read.
   */
  fun findKotlinClass(classId: ClassId, metadataVersion: MetadataVersion): LookupResult? {
    // Nested classes are separated by '$' in the binary name.
    val className = classId.relativeName.raw.text.replace('.', '$')
    val packageName = classId.packageName
    // The root package gets no prefix, so its classes load by bare name; otherwise the name is
    // "pkg.Outer$Inner".
    val fullName = if (!packageName.raw.isRoot()) "$packageName.$className" else className
    val loadedClass = CommonUtils.loadClassOrNull(classLoader, fullName)

    // A null from either the load or the read makes the whole lookup return null.
    if (loadedClass != null) {
      val classInfo = ClassReader.readClass(loadedClass)
      if (classInfo != null) {
        return LookupResult(classInfo, 28)
      }
    }
    return null
  }

}
