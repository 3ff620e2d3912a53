package androidx.fragment.app;

import android.widget.EditText;

/** The outlined text helper the screens call: h(field) = the field's text, trimmed. */
public final class w0_2 {

    public static String h(EditText editText) { return editText.getText().toString().trim(); }
}
