package ai.milera.sdk.gi.model.config

/**
 * Has no fields: success is any response that matches no Failure, so content under "success" is
 * dropped.
 */
class Success
