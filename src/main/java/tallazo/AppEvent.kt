package tallazo

/**
 * The user subsystem's events: the URI host names one, and SwitchTask's last branch dispatches
 * on the ordinal, so the order is fixed. The page's names are not in the tree; each is named after
 * what its branch does.
 */
enum class AppEvent {
    /** Answers the carrier login state (CarrierLoginStateInfo). */
    carrierLoginState,
    /** Answers whether the user is logged in (LoginStatus). */
    loginStatus,
    /** Answers the login and provisioning state (LoginProvisionStatusInfo). */
    loginProvisionStatus,
    /** Answers the user's contracts (ContractsInfo). */
    contracts,
    /** Sends the accepted contract and answers the identifiers (ProvisionFrontendResponse). */
    acceptContract,
    /** Completes once the user manager confirms with a boolean. */
    logout,
    /** Completes once the user manager's step succeeds. */
    login,
    /** Answers the contract with its settings (ContractWithSettings). */
    contractSettings,
    /** Sends a brand transition and answers the identifiers (ProvisionFrontendResponse). */
    brandTransition,
}
