// Stand-in for AndroidX emoji2 EmojiCompat (obfuscated name): get a(), load state b(), process e().
package unnamed;

public class je {
    public static final je instance = new je();

    public static je a() {
        return instance;
    }

    public int b() {
        return 0;
    }

    public CharSequence e(CharSequence text, int start, int end) {
        return text;
    }
}
