/*
 * Supplies the ViewModelProvider with a ChatViewModel built around the Scheduler2 passed in here.
 */
package R

import app.chat.paging.Scheduler2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(@JvmField val provider: Scheduler2) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The default Factory implementation forwards to the one-argument create, so extras are
        // unused.
        return super.create(modelClass, extras)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted; every call returns a new ChatViewModel cast to T.
        return ChatViewModel(provider) as T
    }
}
