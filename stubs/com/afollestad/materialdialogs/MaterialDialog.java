// Stand-in for the MaterialDialogs library: only the members this app calls.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ProgressBar;

public class MaterialDialog extends AlertDialog {
    // In the order of DialogAction: positive, neutral, negative.
    private static final int[] BUTTONS = {BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE};

    private final Builder builder;
    private EditText input;

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    MaterialDialog(Builder b) {
        super(b.context);
        builder = b;
        setTitle(b.title);
        setMessage(b.content);
        setCancelable(b.cancelable);
        if (b.hasInput) {
            input = new EditText(b.context);
            input.setInputType(b.inputType);
            input.setHint(b.hint);
            input.setText(b.prefill);
            setView(input);
        } else if (b.hasProgress) {
            ProgressBar progress = new ProgressBar(b.context);
            progress.setIndeterminate(b.indeterminate);
            progress.setIndeterminateTintList(ColorStateList.valueOf(b.widgetColor));
            setView(progress);
        }
        for (int i = 0; i < 3; i++) {
            if (b.texts[i] != 0) {
                setButton(BUTTONS[i], b.context.getText(b.texts[i]), (OnClickListener) null);
            }
        }
    }

    /**
     * A button runs its callback, hands the input to the input callback (positive only), then
     * closes the dialog unless auto-dismiss is off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < 3; i++) {
            int which = i;
            getButton(BUTTONS[i]).setOnClickListener(v -> {
                if (builder.callbacks[which] != null) {
                    builder.callbacks[which].onClick(this, DialogAction.values()[which]);
                }
                if (which == 0 && input != null && builder.inputCallback != null) {
                    builder.inputCallback.onInput(this, input.getText());
                }
                if (builder.autoDismiss) {
                    dismiss();
                }
            });
        }
    }

    public EditText getInputEditText() {
        return input;
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, hint, prefill;
        InputCallback inputCallback;
        boolean hasInput, hasProgress, indeterminate, cancelable = true, autoDismiss = true;
        int inputType = InputType.TYPE_CLASS_TEXT, widgetColor;
        final int[] texts = new int[3];
        final SingleButtonCallback[] callbacks = new SingleButtonCallback[3];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int content) {
            return content(context.getText(content));
        }

        public Builder positiveText(int positiveText) {
            texts[0] = positiveText;
            return this;
        }

        public Builder negativeText(int negativeText) {
            texts[2] = negativeText;
            return this;
        }

        public Builder neutralText(int neutralText) {
            texts[1] = neutralText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback onPositive) {
            callbacks[0] = onPositive;
            return this;
        }

        public Builder onNegative(SingleButtonCallback onNegative) {
            callbacks[2] = onNegative;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback onNeutral) {
            callbacks[1] = onNeutral;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            hasInput = true;
            this.hint = hint;
            this.prefill = prefill;
            inputCallback = callback;
            return this;
        }

        public Builder widgetColor(int color) {
            widgetColor = color;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            hasProgress = true;
            this.indeterminate = indeterminate;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
