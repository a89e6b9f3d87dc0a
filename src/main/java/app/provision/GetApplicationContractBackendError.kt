/*
 * Turns a contract lookup exception into an error carrying its code and message.
 */
package app.provision

data class GetApplicationContractBackendError(val e: ContractException) : UserManagerError(0) {
    override val message: String = "Could not get the contract: ${e.localizedMessage}"

    override val code: String? = e.code
}
