// Stand-in for androidx.emoji2 EmojiSpan (deleted as a whole).
package unnamed;
public class AtomicSpan { }
