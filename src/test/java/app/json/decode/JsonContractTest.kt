package app.json.decode

import app.minoto.CouldNotDecodeError
import app.minoto.CouldNotEncodeError
import app.minoto.DefaultDecoderError
import app.performance.Marker
import app.performance.MobileNetwork
import app.performance.RadioTechs
import app.retry.Failure2
import com.renratro.titan.activity.BrowserUrl
import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.renratro.titan.autodiagnostics.RadioTech
import com.renratro.titan.autodiagnostics.moshi.MoshiAutoDiagnostic
import com.renratro.titan.autodiagnostics.moshi.MoshiAutoDiagnosticWithTimeout
import com.renratro.titan.autodiagnostics.moshi.MoshiDiagnosticSuite
import com.renratro.titan.autodiagnostics.moshi.MoshiRooted
import com.renratro.titan.chat.history.HardcodedMessage
import com.renratro.titan.manualdiagnostics.nds.datastructures.NDSSpeedDataJsonAdapter
import com.renratro.titan.permissions.ListOfPermissions
import com.renratro.titan.subsystems.ConnectivityResponseJsonAdapter
import com.renratro.titan.subsystems.UIDiagnosticSubsystemResponse
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import com.renratro.titan.subsystems.networking.models.NetworkRequestParams
import com.renratro.titan.subsystems.networking.models.NetworkingResponse
import com.renratro.titan.subsystems.user.LoginStatusJsonAdapter
import com.renratro.titan.telemetry.TelemetryReportIdAdapter
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import com.renratro.titan.user.LoginStatus
import com.renratro.titan.user.ProvisionIdentifiers
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import parsing.MoshiProvider
import java.util.Date

/** The page's JSON through ModelJsonDecoder and ResponseSerializer, over the Moshi set up like TitanApp's. */
class JsonContractTest {
  private val moshi = MoshiProvider(
    Moshi.Builder()
      .add(MoshiAutoDiagnostic.adapterFactory())
      .add(LoginStatusJsonAdapter())
      .add(NDSSpeedDataJsonAdapter())
      .add(ConnectivityResponseJsonAdapter())
      .add(TelemetryReportIdAdapter())
      .build()
  )
  private val rfcMoshi = MoshiProvider(Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter()).build())

  private fun decode(kind: Int, json: String) = ModelJsonDecoder(moshi, kind).invoke(json)
  private fun encode(index: Int, value: Any?) = ResponseSerializer(moshi, index).invoke(value).get()

  @Test
  fun decoderTurnsPageJsonIntoModels() {
    assertEquals(BrowserUrl("https://example.com"), decode(9, """{"url":"https://example.com"}""").get())
    assertEquals(
      NetworkRequestParams(HTTPMethod.POST, "b", mapOf("h" to "v"), ParameterEncoding.jsonEncoding),
      decode(19, """{"method":"POST","body":"b","headers":{"h":"v"},"encoding":"json"}""").get()
    )
    assertEquals(LogItem("open", "chat", null), decode(17, """{"action":"open","scope":"chat","parameters":null}""").get())
    assertEquals(ListOfPermissions(listOf("a", "b")), decode(22, """{"permissions":["a","b"]}""").get())
  }

  @Test
  fun decoderFailsOnNullMissingFieldOrBadJson() {
    assertSame(DefaultDecoderError.DEFAULT, (decode(9, "null") as Failure2).error)
    assertTrue((decode(9, """{"other":1}""") as Failure2).error is CouldNotDecodeError)
    assertTrue((decode(22, "not json") as Failure2).error is CouldNotDecodeError)
  }

  @Test
  fun diagnosticSuiteDecodesEachEntryByItsName() {
    val suite = decode(5, """{"diagnostics":[{"name":"rooted","id":"r1","configuration":{"timeoutInSeconds":2.5}}]}""")
    assertEquals(
      MoshiDiagnosticSuite(listOf(MoshiRooted(AutoDiagnosticName.rooted, "r1", MoshiAutoDiagnosticWithTimeout.Configuration(2.5f)))),
      suite.get()
    )
  }

  @Test
  fun serializerWritesTheResponsesThePageReads() {
    assertEquals("""{"responseCode":200,"mimeType":"text/plain","body":"ok"}""", encode(15, NetworkingResponse(200, "text/plain", "ok")))
    assertEquals(
      """{"loginStatus":"provisioned","provisionIdentifiers":{"contractId":"c","deviceId":"d","applicationId":"a"}}""",
      encode(8, LoginStatus.Provisioned(ProvisionIdentifiers("c", "d", "a")))
    )
    assertEquals("""{"loginStatus":"neverProvisioned"}""", encode(8, LoginStatus.NeverProvisioned))
    assertEquals("""{"type":"wifi"}""", encode(1, Marker.SECOND))
    assertEquals("""{"type":"cellular","radioTechnology":"LTE"}""", encode(1, MobileNetwork(RadioTechs(RadioTech.LTE))))
    assertEquals("""{"outcome":"back_button"}""", encode(20, UIDiagnosticSubsystemResponse(UIDiagnosticOutcome.back_button)))
  }

  @Test
  fun serializerFailsOnAValueOfAnotherType() {
    assertTrue((ResponseSerializer(moshi, 15).invoke(BrowserUrl("x")) as Failure2).error is CouldNotEncodeError)
  }

  @Test
  fun hardcodedMessageTimestampsAreRfc3339() {
    val json = """{"author":"bot","text":"hi","timestamp":"2024-01-02T03:04:05.000Z"}"""
    val message = ModelJsonDecoder(rfcMoshi, 15).invoke(json).get() as HardcodedMessage
    assertEquals(1704164645000L, message.timestamp.time)
    assertEquals(json, ResponseSerializer(rfcMoshi, 5).invoke(message).get())
  }
}
