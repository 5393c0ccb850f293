package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's button base, in place of AppCompat's AppCompatButton: a plain framework Button. */
public class BaseButton extends Button {
    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
