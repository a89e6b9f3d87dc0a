/*
 * Package fragment for one module and qualified name that also keeps routeKind, a value it passes
 * to nothing else.
 */
package crashlytics.handlers

import descriptors.ModuleDescription

import fragments.PackageFragmentBase

import names.QualifiedName

import scopes.EmptyMemberScope
import scopes.MemberLookupScope

class ModulePackageFragment(context: ModuleDescription, fqName: QualifiedName, @JvmField val routeKind: Int): PackageFragmentBase(context, fqName) {
    /**
     * Returns the same shared EmptyMemberScope instance on every call, so member lookups through
     * this fragment find nothing.
     */
    override fun getEmptyMemberScopeQualifier(): MemberLookupScope {
        return EmptyMemberScope.INSTANCE
    }
}
