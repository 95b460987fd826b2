// Stand-in for AndroidX's compat TextView.
package k;

import android.content.Context;
import android.widget.TextView;

public class v_2 extends TextView {
    public v_2(Context context) {
        super(context);
    }
}
