// Stand-in for androidx.emoji2 EmojiProcessor.EmojiProcessCallback.
package unnamed;
public interface SpanCollector { boolean handle(CharSequence text, int start, int end, EmojiEntry entry); Object result(); }
