package consentdata

/** The saved consent, as ConsentListener receives it: one class with ConsentManager's ConsentAnswer. */
typealias ConsentStatus = app.consent2.model.ConsentAnswer
