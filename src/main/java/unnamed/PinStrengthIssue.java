/* Why a new parent PIN is refused. */
package unnamed;
public enum PinStrengthIssue { NOT_SIX_DIGITS, TOO_SIMPLE }
