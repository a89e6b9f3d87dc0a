package connectivity

import app.cellular.CellularInfo
import com.renratro.titan.networking.InternetConnectivity
import telephony.NetworkTypeReader
import telephony.SimStateReader

/** The network kind and the cellular radio technology, read together. */
class NetworkInfoProvider(private val networkType: NetworkTypeReader, private val simState: SimStateReader) {
    fun current(): Pair<InternetConnectivity, CellularInfo> = networkType.read() to simState.read()
}
