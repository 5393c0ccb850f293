package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's button base (AppCompatButton in the original): a plain framework Button. */
public class BaseButton extends Button {
    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
