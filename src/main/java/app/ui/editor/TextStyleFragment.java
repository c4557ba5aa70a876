/*
 * Edits a text sticker's alignment, font style, underline, all-caps, line spacing and letter
 * spacing, and reports each change to a TextStyleListener. The current values live in fields that
 * newInstance or setTextStyle copy from a TextStickerItem. bindViews and setTextStyle push those
 * fields to the buttons and sliders. A click or user drag changes the field first, then refreshes
 * the matching button alpha, then calls the listener. Buttons show their state only by alpha: 1.0
 * for on and 0.3 for off. setTextStyle uses the views without null checks, so it needs bindViews
 * to have run, which onViewCreated does.
 */
package app.ui.editor;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hstech.photocollagemaker.R;

import app.ui.base.BaseCallbackFragment;
import textsticker.TextStickerItem;

public class TextStyleFragment extends BaseCallbackFragment implements View.OnClickListener {

    public TextStickerItem style;

    public TextStyleListener styleListener = null;

    /**
     * ALIGN_NORMAL maps to the left button and ALIGN_OPPOSITE to the right one.
     */
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    /**
     * A Typeface style constant: NORMAL, BOLD, ITALIC or BOLD_ITALIC. Each bold or italic click
     * flips one of the two traits.
     */
    public int fontStyle = Typeface.NORMAL;
    public boolean underlined = false;
    public boolean allCaps = false;

    /**
     * Shown and set as whole numbers on the slider, so any fraction from the style is dropped on
     * display.
     */
    public float lineSpacing;
    /**
     * A fraction, shown on the slider multiplied by 100.
     */
    public float letterSpacing;

    public ImageView alignLeftButton;
    public ImageView alignCenterButton;
    public ImageView alignRightButton;

    public ImageView styleNormalButton;
    public ImageView styleBoldButton;
    public ImageView styleItalicButton;
    public ImageView styleUnderlineButton;
    public ImageView styleAllCapsButton;

    public SeekBar lineSpacingBar;
    public SeekBar letterSpacingBar;

    public TextView lineSpacingText;
    public TextView letterSpacingText;

    /**
     * Copies every style value into fields so bindViews can fill the views once they exist. A null
     * style keeps the defaults: left alignment, normal, no underline or caps, spacing 0.
     */
    public static TextStyleFragment newInstance(TextStickerItem style) {
        TextStyleFragment fragment = new TextStyleFragment();

        fragment.style = style;

        if (style != null) {
            fragment.fontStyle = fragment.style.getTextStyle();
            fragment.underlined = fragment.style.isUnderline();
            fragment.allCaps = fragment.style.isAllCaps();
            fragment.alignment = fragment.style.getAlignment();
            fragment.lineSpacing = fragment.style.getSpacingAdd();
            fragment.letterSpacing = fragment.style.getLetterSpacing();
        }

        return fragment;
    }

    public TextStyleFragment setListener(TextStyleListener listener) {
        this.styleListener = listener;
        return this;
    }

    @SuppressLint("SetTextI18n")
    public final void bindViews(View view) {
        alignLeftButton = (ImageView) view.findViewById(R.id.img_align_left);
        alignCenterButton = (ImageView) view.findViewById(R.id.img_align_center);
        alignRightButton = (ImageView) view.findViewById(R.id.img_align_right);

        styleNormalButton = (ImageView) view.findViewById(R.id.img_style_normal);
        styleBoldButton = (ImageView) view.findViewById(R.id.img_style_bold);
        styleItalicButton = (ImageView) view.findViewById(R.id.img_style_italic);
        styleUnderlineButton = (ImageView) view.findViewById(R.id.img_style_underline);
        styleAllCapsButton = (ImageView) view.findViewById(R.id.img_style_all_caps);

        lineSpacingBar = (SeekBar) view.findViewById(R.id.seek_bar_line_spacing);
        letterSpacingBar = (SeekBar) view.findViewById(R.id.seek_bar_letter_spacing);
        lineSpacingText = (TextView) view.findViewById(R.id.tv_line_spacing);
        letterSpacingText = (TextView) view.findViewById(R.id.tv_letter_spacing);

        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);

        styleNormalButton.setOnClickListener(this);
        styleBoldButton.setOnClickListener(this);
        styleItalicButton.setOnClickListener(this);
        styleUnderlineButton.setOnClickListener(this);
        styleAllCapsButton.setOnClickListener(this);

        // Letter spacing is shown in hundredths
        letterSpacingBar.setMax(100);
        // The line spacing bar keeps the layout's maximum. The value is cut to an int, so 4.7
        // shows as 4.
        lineSpacingBar.setProgress((int) lineSpacing);
        // Example: letter spacing 0.25 sets progress 25. The 0..100 range covers 0.0 to 1.0 in
        // steps of 0.01.
        letterSpacingBar.setProgress((int) (letterSpacing * 100));

        lineSpacingText.setText("" + (int) lineSpacing);
        letterSpacingText.setText((int) (letterSpacing * 100) + "");

        lineSpacingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags update the field and the listener, so setProgress calls from
                // setTextStyle do not echo back.
                if (b) {
                    lineSpacing = i;
                    lineSpacingText.setText("" + (int) lineSpacing);
                    if (styleListener != null) {
                        styleListener.onLineSpacingChanged(lineSpacing);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        letterSpacingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    // Float division turns progress 40 into 0.4, while the label shows the raw
                    // progress.
                    letterSpacing = (float) i / 100;
                    letterSpacingText.setText("" + i);
                    if (styleListener != null) {
                        styleListener.onLetterSpacingChanged(letterSpacing);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The normal button is always dimmed; it acts as a reset and has no on state.
        styleNormalButton.setAlpha(0.3f);

        // Shows the values copied by newInstance. Without a style, every button starts dim except
        // left alignment.
        updateAlignmentAlpha();
        updateBoldAlpha();
        updateItalicAlpha();
        updateUnderlineAlpha();
        updateAllCapsAlpha();
    }

    /**
     * Lights the one button matching the current alignment and dims the other two.
     */
    public final void updateAlignmentAlpha() {
        alignLeftButton.setAlpha(alignment == Layout.Alignment.ALIGN_NORMAL ? 1.0f : 0.3f);
        alignCenterButton.setAlpha(alignment == Layout.Alignment.ALIGN_CENTER ? 1.0f : 0.3f);
        alignRightButton.setAlpha(alignment == Layout.Alignment.ALIGN_OPPOSITE ? 1.0f : 0.3f);
    }

    public final void updateBoldAlpha() {
        // Lit for both BOLD and BOLD_ITALIC, so it follows the bold trait alone.
        styleBoldButton.setAlpha((fontStyle == Typeface.BOLD || fontStyle == Typeface.BOLD_ITALIC) ? 1.0f : 0.3f);
    }

    public final void updateItalicAlpha() {
        styleItalicButton.setAlpha((fontStyle == Typeface.ITALIC || fontStyle == Typeface.BOLD_ITALIC) ? 1.0f : 0.3f);
    }

    public final void updateUnderlineAlpha() {
        styleUnderlineButton.setAlpha(underlined ? 1.0f : 0.3f);
    }

    public final void updateAllCapsAlpha() {
        styleAllCapsButton.setAlpha(allCaps ? 1.0f : 0.3f);
    }

    /**
     * Dims the four toggles but not the alignment buttons, since the normal reset keeps alignment
     * and spacing.
     */
    public final void resetStyleAlpha() {
        styleBoldButton.setAlpha(0.3f);
        styleItalicButton.setAlpha(0.3f);
        styleUnderlineButton.setAlpha(0.3f);
        styleAllCapsButton.setAlpha(0.3f);
    }

    @SuppressLint("SetTextI18n")
    public void setTextStyle(TextStickerItem style) {

        if (style != null) {

            this.style = style;

            fontStyle = style.getTextStyle();
            alignment = style.getAlignment();
            underlined = style.isUnderline();
            allCaps = style.isAllCaps();

            lineSpacing = style.getSpacingAdd();
            letterSpacing = style.getLetterSpacing();

            updateAlignmentAlpha();
            updateBoldAlpha();
            updateItalicAlpha();
            updateUnderlineAlpha();
            updateAllCapsAlpha();

            // The slider listeners skip these programmatic changes, so the style listener is not
            // called back.
            lineSpacingBar.setProgress((int) lineSpacing);
            letterSpacingBar.setProgress((int) (letterSpacing * 100));

            lineSpacingText.setText("" + (int) lineSpacing);
            letterSpacingText.setText((int) (letterSpacing * 100) + "");
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        // Each case updates the field first, then the matching alpha, then notifies the listener.
        switch (view.getId()) {
            case R.id.img_style_normal:

                // Clears bold, italic, underline and caps in one step but keeps alignment and
                // spacing. The change is reported as a single onStyleReset, not as separate calls.
                fontStyle = Typeface.NORMAL;
                underlined = false;
                allCaps = false;

                resetStyleAlpha();

                if (styleListener != null) {
                    styleListener.onStyleReset();
                }
                break;

            case R.id.img_style_bold:

                // Toggles bold and keeps italic: NORMAL to BOLD, ITALIC to BOLD_ITALIC,
                // BOLD_ITALIC to ITALIC, and the remaining BOLD back to NORMAL.
                if (fontStyle == Typeface.NORMAL) {
                    fontStyle = Typeface.BOLD;
                } else if (fontStyle == Typeface.ITALIC) {
                    fontStyle = Typeface.BOLD_ITALIC;
                } else if (fontStyle == Typeface.BOLD_ITALIC) {
                    fontStyle = Typeface.ITALIC;
                } else {
                    fontStyle = Typeface.NORMAL;
                }

                // Only the bold alpha needs refreshing, since the italic trait is unchanged.
                updateBoldAlpha();

                if (styleListener != null) {
                    styleListener.onFontStyleChanged(fontStyle);
                }
                break;

            case R.id.img_style_italic:

                // Mirror of the bold toggle for italic: NORMAL to ITALIC, BOLD to BOLD_ITALIC,
                // BOLD_ITALIC to BOLD, and ITALIC back to NORMAL.
                if (fontStyle == Typeface.NORMAL) {
                    fontStyle = Typeface.ITALIC;
                } else if (fontStyle == Typeface.BOLD) {
                    fontStyle = Typeface.BOLD_ITALIC;
                } else if (fontStyle == Typeface.BOLD_ITALIC) {
                    fontStyle = Typeface.BOLD;
                } else {
                    fontStyle = Typeface.NORMAL;
                }

                updateItalicAlpha();

                if (styleListener != null) {
                    styleListener.onFontStyleChanged(fontStyle);
                }
                break;
            case R.id.img_style_underline:

                // Underline and all-caps are plain flips, each reported with its new value.
                underlined = !underlined;

                updateUnderlineAlpha();

                if (styleListener != null) {
                    styleListener.onUnderlineChanged(underlined);
                }
                break;
            case R.id.img_style_all_caps:

                allCaps = !allCaps;

                updateAllCapsAlpha();

                if (styleListener != null) {
                    styleListener.onAllCapsChanged(allCaps);
                }

                break;
            case R.id.img_align_left:

                // Alignment buttons set a fixed value, so pressing the lit button again reports
                // the same alignment again.
                alignment = Layout.Alignment.ALIGN_NORMAL;

                updateAlignmentAlpha();

                if (styleListener != null) {
                    styleListener.onAlignmentChanged(alignment);
                }


                break;
            case R.id.img_align_center:

                alignment = Layout.Alignment.ALIGN_CENTER;

                updateAlignmentAlpha();

                if (styleListener != null) {
                    styleListener.onAlignmentChanged(alignment);
                }

                break;
            case R.id.img_align_right:

                alignment = Layout.Alignment.ALIGN_OPPOSITE;

                updateAlignmentAlpha();

                if (styleListener != null) {
                    styleListener.onAlignmentChanged(alignment);
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_color_child_align, viewGroup, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    // Interface Text Style
    public interface TextStyleListener {
        void onAlignmentChanged(Layout.Alignment alignment);

        void onFontStyleChanged(int fontStyle);

        void onUnderlineChanged(boolean underlined);

        void onAllCapsChanged(boolean allCaps);

        /**
         * Receives the slider's whole-number value as a float.
         */
        void onLineSpacingChanged(float lineSpacing);

        /**
         * Receives progress / 100, from 0.0 to 1.0.
         */
        void onLetterSpacingChanged(float letterSpacing);

        /**
         * Sent only by the normal button, after fontStyle, underline and caps have been cleared
         * here.
         */
        void onStyleReset();
    }
}
