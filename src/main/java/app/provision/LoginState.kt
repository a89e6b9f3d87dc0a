package app.provision

enum class LoginState {
    NoLogin,
    UserLogined
}
