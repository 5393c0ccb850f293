package unnamed;

/** The name PortMessageHandler uses for the speech protocol helpers. */
public final class SpeechProtocol extends ErrorCodes {
}
