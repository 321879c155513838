/*
 * Pairs an enabled flag with a visible flag; onSessionExpired returns one.
 */
package app.profile

class ToggleState(val enabled : Boolean, val visible : Boolean)
