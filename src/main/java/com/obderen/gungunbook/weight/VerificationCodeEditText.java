/*
 * Takes digits only and caps the length at FIGURES. onDraw replaces the stock text drawing and
 * paints one box per position with each entered digit centered inside it. A TextWatcher turns each
 * edit into listener calls: onNull when the text is empty, otherwise onChange, followed by
 * onFinished at full length.
 */
package com.obderen.gungunbook.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of an SMS code, one box per digit. The listener hears every change, an emptied field and
 * the completed code.
 */
public class VerificationCodeEditText extends AppCompatEditText {
    public interface OnContentChangeListener {
        void onFinished(String content);

        void onNull();

        void onChange(String content);
    }

    /** The server's codes have four digits. */
    private static final int FIGURES = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnContentChangeListener listener;

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps typing and pasting from going past four digits, so onFinished
        // fires at exactly four.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        setCursorVisible(false);
        // Drops the default background so only the boxes drawn in onDraw show.
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                String content = s.toString();
                if (content.isEmpty()) {
                    listener.onNull();
                    return;
                }
                listener.onChange(content);
                // onChange always comes before onFinished, and deleting from four digits to three
                // calls only onChange.
                if (content.length() == FIGURES) listener.onFinished(content);
            }
        });
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText() == null ? "" : getText().toString();
        // Each box is a quarter of the width, inset on every side by an eighth of that; for
        // example, 400 px wide gives 100 px slots whose boxes run from 12.5 to 87.5.
        float width = getWidth() / (float) FIGURES, gap = width / 8;
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < FIGURES; i++) {
            paint.setStyle(Paint.Style.STROKE);
            // The box at the next empty position uses the text color and the rest are light gray;
            // when all four are filled, none is highlighted.
            paint.setColor(i == text.length() ? getCurrentTextColor() : Color.LTGRAY);
            canvas.drawRect(i * width + gap, gap, (i + 1) * width - gap, getHeight() - gap, paint);
            if (i < text.length()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getCurrentTextColor());
                // Subtracting the mean of ascent and descent centers the glyph vertically on the
                // box's middle.
                canvas.drawText(text.substring(i, i + 1), i * width + width / 2,
                        getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
    }
}
