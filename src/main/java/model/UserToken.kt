package model

/** The token the backend knows this user by; recents and some countries' tops are kept per token. */
data class UserToken(val value: String)
