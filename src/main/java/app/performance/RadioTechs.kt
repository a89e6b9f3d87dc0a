package app.performance

import com.renratro.titan.autodiagnostics.RadioTech

/**
 * The radio technology of a mobile network.
 */
data class RadioTechs(val radioTechnology: RadioTech)
