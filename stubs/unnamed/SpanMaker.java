// Stand-in for AndroidX emoji2 EmojiCompat: SpanFactory.
package unnamed;

public class SpanMaker {
}
