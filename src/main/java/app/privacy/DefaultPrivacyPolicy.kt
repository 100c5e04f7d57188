package app.privacy

/** The privacy policy a consent answer is given under, by its address. */
open class PrivacyPolicy(val url: String)

/** The policy linked from the consent form itself, used when the app names no policy of its own. */
object DefaultPrivacyPolicy : PrivacyPolicy(url = "")
