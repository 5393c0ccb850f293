// Stand-in for AndroidX emoji2 EmojiProcessor: exclusion callback.
package unnamed;

public class ProcessCallback {
    public ProcessCallback(String text, byte kind) {
    }
}
