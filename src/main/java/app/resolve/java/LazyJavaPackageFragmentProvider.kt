/*
 * Provides lazily made Java package fragments, caching one per FqName in a PackageFragmentCache
 * backed by a ConcurrentHashMap. Each lookup passes the cache a CacheKey holding the name and a
 * factory. collectPackageFragments and getSubPackagesOf both go through getPackageFragment, and
 * doesPackageExist answers false for every name.
 */
package app.resolve.java

import app.descriptors.HttpResponse
import app.descriptors.PackageFragmentDescriptor
import app.resolve.factory.PackageFragmentFactory
import app.resolve.java.descriptors.LazyJavaPackageFragment
import app.resolve.java.structure.Subscriber
import app.session.SessionHelper
import app.storage.CacheKey
import app.storage.CacheStrategy
import app.storage.PackageFragmentCache
import lazy.NullValue
import wordsegment.FqName
import wordsegment.Name
import kotlin.jvm.functions.Function1
import java.util.concurrent.ConcurrentHashMap

internal class LazyJavaPackageFragmentProvider(componentContext: ComponentContext) : HttpResponse {

    private val context: SessionHelper
    private val packageFragments: PackageFragmentCache

    init {
        this.context = SessionHelper(componentContext, NoTypeParameterResolver.ALTERNATE, NullValue())
        this.packageFragments = PackageFragmentCache(componentContext.storageManager, ConcurrentHashMap<FqName, LazyJavaPackageFragment>(3, 1.0f, 2), CacheStrategy(), 0)
    }

    override fun doesPackageExist(fqName: FqName): Boolean {
        return false
    }

    override fun collectPackageFragments(fqName: FqName, out: ArrayList<PackageFragmentDescriptor>) {
        // Adds exactly one fragment per call.
        out.add(getPackageFragment(fqName))
    }

    fun getPackageFragment(fqName: FqName): LazyJavaPackageFragment {
        val subscriber = Subscriber(fqName)
        val factory: PackageFragmentFactory = PackageFragmentFactory(10, this, subscriber)
        val fragment = packageFragments.invoke(CacheKey(fqName, factory))
        // A null from the cache is reported and turned into a NullPointerException, so callers
        // never receive null.
        if (fragment == null) {
            PackageFragmentCache.reportNull(3)
            throw NullPointerException()
        }
        return fragment as LazyJavaPackageFragment
    }

    override fun getSubPackagesOf(fqName: FqName, nameFilter: Function1<Name, Boolean>): Collection<FqName> {
        // A null sub-package list becomes an empty list.
        val list = getPackageFragment(fqName).subPackages.invoke() as List<FqName>?
        return list ?: emptyList()
    }

    override fun toString(): String {
        return "LazyJavaPackageFragmentProvider of module " + context.primary.moduleDescriptor
    }

}
