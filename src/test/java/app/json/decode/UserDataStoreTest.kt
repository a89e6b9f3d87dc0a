package app.json.decode

import app.retry.Failure2
import app.retry.Success
import com.renratro.titan.user.ProvisionIdentifiers
import errors.LoginRequiredException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserDataStoreTest {
    private val store = UserDataStore(RuntimeEnvironment.getApplication())

    @Test
    fun aNewInstallHasNoIdentifiersUntilProvisioned() {
        assertEquals(LoginRequiredException, (store.readProvisionIdentifiers() as Failure2).error)

        store.saveProvisionIdentifiers(ProvisionIdentifiers("c1", "d1", "a1"))

        assertEquals(ProvisionIdentifiers("c1", "d1", "a1"), (store.readProvisionIdentifiers() as Success).value)
    }
}
