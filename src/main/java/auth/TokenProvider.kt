package auth

import model.UserToken

/** Gives the token the backend knows this user by, or null before the device is registered. */
interface TokenProvider {
    fun getToken(): UserToken?
}
