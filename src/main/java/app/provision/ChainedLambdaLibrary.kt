package app.provision

// A copy of a library internal (AndroidX lifecycle's Transformations map/switchMap observer) that
// stood in ChainedLambda as kind 7; kept out of the build, where the real library serves.

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

class ChainedLambdaLibrary(
    val capturedA: Any?,
    val capturedB: Any?,
    val capturedC: Any?
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        val ref = capturedA as kotlin.jvm.internal.t
        val data = capturedC as MediatorLiveData<Any?>
        return Transformations.e(capturedB as Function1<Any?, Any?>, ref, data, p)
    }
}
