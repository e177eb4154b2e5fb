/*
 * EditText that passes each key event arriving before the input method handles it to an optional
 * KeyImeChange listener.
 */
package com.velbelix.foodrecipe.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ListenerEditText extends EditText {

    public ListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private KeyImeChange keyImeChangeListener;

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public interface KeyImeChange {
        public void onKeyIme(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        // Returning false leaves the event unconsumed, so the input method and normal handling
        // still receive it.
        return false;
    }
}
