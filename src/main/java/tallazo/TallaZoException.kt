package tallazo

/**
 * An error of the user subsystem, answered to the page as its failure.
 */
abstract class TallaZoException : Exception()
