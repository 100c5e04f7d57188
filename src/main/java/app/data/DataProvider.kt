package app.data

import auth.TokenProvider
import com.garlano.ituner.preference.Preferences
import model.UserToken

/** The app's token source: the device token the backend issued at registration (SplashUseCase stores it). */
object DataProvider : TokenProvider {
    override fun getToken(): UserToken? = Preferences.getDeviceToken()?.takeIf { it.isNotEmpty() }?.let { UserToken(it) }
}
