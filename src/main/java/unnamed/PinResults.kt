package unnamed

/** Outcome of a PIN check: accepted, wrong (LockoutState), locked out, or no PIN stored. */
interface LockoutStatus

object PinAcceptedResult : LockoutStatus

object NoPinResult : LockoutStatus

/** The PIN was not checked: a lockout runs for [lockout] more ms. */
class PinLockedResult(@JvmField val lockout: Long) : LockoutStatus
