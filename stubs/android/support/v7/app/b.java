// Stand-in for appcompat-v7's obfuscated dialog class (android.support.v7.app.b): a plain
// framework Dialog.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;

public class b extends Dialog {
    public b(Context context) {
        super(context);
    }
}
