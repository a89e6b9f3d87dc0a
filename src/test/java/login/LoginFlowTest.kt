package login

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.LaunchedApp
import testing.logIn

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val page = LaunchedApp()

    private fun replies(count: Int) = page.awaitReplies(count, 20_000)

    @Test
    fun thePagesLoginLogsInOnTheActivityAndLogoutClearsIt() {
        page.logIn("op1")
        assertEquals("complete", replies(1)[0].type)
        page.start("op2", "user://carrierLoginState")
        assertEquals("""{"carrierLoginState":"MaybeLogin"}""", replies(3)[1].payload)

        page.start("op3", "user://logout")
        assertEquals("complete", replies(4)[3].type)
        page.start("op4", "user://carrierLoginState")
        assertEquals("""{"carrierLoginState":"NoLogin"}""", replies(6)[4].payload)
    }
}
