package app.action

/**
 * Type of the actions a spec can carry (DefaultAction is the shared one).
 */
interface Action
