package app.json.decode

// Copies of library internals (AndroidX lifecycle and savedstate) that stood in FactoryProvider as
// kinds 8 and 9; kept out of the build, where the real libraries serve.

import androidx.lifecycle.ViewModelLazy
import androidx.savedstate.internal.SavedStateRegistryImpl

object FactoryProviderLibrary {
    fun invoke(id: Int): Any =
        when (id) {
            8 -> ViewModelLazy.a()

            else -> SavedStateRegistryImpl.b()
        }
}
