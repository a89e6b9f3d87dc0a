package telephony

import app.cellular.CellularInfo
import app.performance.RadioTechs
import com.renratro.titan.CommonService
import com.renratro.titan.autodiagnostics.RadioTech

/** The radio technology of the SIM's data network; UNKNOWN without a SIM. */
class SimStateReader(private val hasSimCard: () -> Any?, private val service: () -> Any?) {
    fun read(): CellularInfo =
        if (hasSimCard() == true) RadioTechs((service() as CommonService).radioTech()) else RadioTechs(RadioTech.UNKNOWN)
}
