/*
 * Helpers that push configuration objects onto Android text views. applyDrawables resolves a size,
 * up to four side drawables, padding and a content description from DrawableTextOptions, then
 * installs them as compound drawables; ResourceHelper loads them and DrawableUtils resizes and
 * tints them. applyVectorText builds such options from a BalloonIcon and hands them to a
 * VectorTextView. applyTextParams copies text, size, gravity, color, spacing, typeface and
 * movement method from a BalloonConfig. The methods keep no shared state.
 */
package app.ui;

import app.balloon.BalloonConfig;
import app.balloon.BalloonIcon;
import app.balloon.ArrowSide;
import kotlin.Unit;
import app.text.DrawableTextOptions;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.widget.TextView;

import com.skydoves.balloon.vectortext.VectorTextView;

import kotlin.NoWhenBranchMatchedException;

public abstract class TextViewUtils
{
    /**
     * Every setting is resolved with a fixed precedence: a direct value first, then its resource
     * id. For width and height, a shared default size resource comes last.
     */
    public static final void applyDrawables(TextView textView, DrawableTextOptions options) {
        // Height falls back from the pixel value to heightRes and then to defaultSizeRes, each
        // converted with getDimensionPixelSize. For example, with only defaultSizeRes set, width
        // and height both come from it, which gives square icons.
        Integer height = options.getHeight();
        if (height == null) {
            Number heightRes = options.getHeightRes();
            if (heightRes != null) {
                height = textView.getContext().getResources().getDimensionPixelSize(heightRes.intValue());
            } else {
                height = null;
            }

            if (height == null) {
                Number defaultSizeRes = options.getDefaultSizeRes();
                if (defaultSizeRes != null) {
                    height = textView.getContext().getResources().getDimensionPixelSize(defaultSizeRes.intValue());
                } else {
                    height = null;
                }
            }
        }

        // Width follows the same chain. If width resolves but height does not, every drawable
        // keeps its own size, because resizing needs both.
        Integer width = options.getWidth();
        if (width == null) {
            Number widthRes = options.getWidthRes();
            if (widthRes != null) {
                width = textView.getContext().getResources().getDimensionPixelSize(widthRes.intValue());
            } else {
                width = null;
            }

            if (width == null) {
                Number defaultSizeRes = options.getDefaultSizeRes();
                if (defaultSizeRes != null) {
                    width = textView.getContext().getResources().getDimensionPixelSize(defaultSizeRes.intValue());
                } else {
                    width = null;
                }
            }
        }

        // A direct drawable wins over its resource id; the same pattern repeats below for the end,
        // bottom and top slots.
        Drawable startDrawable = options.getStartDrawable();
        if (startDrawable == null) {
            Number startDrawableRes = options.getStartDrawableRes();
            if (startDrawableRes != null) {
                startDrawable = ResourceHelper.getDrawable(textView.getContext(), startDrawableRes.intValue());
            } else {
                startDrawable = null;
            }
        }

        Drawable start = null;
        if (startDrawable != null) {
            // Resizing happens only when both width and height resolved; otherwise the drawable
            // passes through unchanged. Every slot then gets the same tint.
            Drawable sizedStart = DrawableUtils.createSizedDrawable(startDrawable, textView.getContext(), width, height);
            if (sizedStart != null) {
                start = DrawableUtils.applyTint(sizedStart, options.getTint());
            }
        }

        Drawable endDrawable = options.getEndDrawable();
        if (endDrawable == null) {
            Number endDrawableRes = options.getEndDrawableRes();
            if (endDrawableRes != null) {
                endDrawable = ResourceHelper.getDrawable(textView.getContext(), endDrawableRes.intValue());
            } else {
                endDrawable = null;
            }
        }

        Drawable end = null;
        if (endDrawable != null) {
            Drawable sizedEnd = DrawableUtils.createSizedDrawable(endDrawable, textView.getContext(), width, height);
            if (sizedEnd != null) {
                end = DrawableUtils.applyTint(sizedEnd, options.getTint());
            }
        }

        Drawable bottomDrawable = options.getBottomDrawable();
        if (bottomDrawable == null) {
            Number bottomDrawableRes = options.getBottomDrawableRes();
            if (bottomDrawableRes != null) {
                bottomDrawable = ResourceHelper.getDrawable(textView.getContext(), bottomDrawableRes.intValue());
            } else {
                bottomDrawable = null;
            }
        }

        Drawable bottom = null;
        if (bottomDrawable != null) {
            Drawable sizedBottom = DrawableUtils.createSizedDrawable(bottomDrawable, textView.getContext(), width, height);
            if (sizedBottom != null) {
                bottom = DrawableUtils.applyTint(sizedBottom, options.getTint());
            }
        }

        Drawable topDrawable = options.getTopDrawable();
        if (topDrawable == null) {
            Number topDrawableRes = options.getTopDrawableRes();
            if (topDrawableRes != null) {
                topDrawable = ResourceHelper.getDrawable(textView.getContext(), topDrawableRes.intValue());
            } else {
                topDrawable = null;
            }
        }

        Drawable top = null;
        if (topDrawable != null) {
            Drawable sizedTop = DrawableUtils.createSizedDrawable(topDrawable, textView.getContext(), width, height);
            if (sizedTop != null) {
                top = DrawableUtils.applyTint(sizedTop, options.getTint());
            }
        }

        // With isRtl set, the start drawable goes into the right slot and the end drawable into
        // the left, because this setter takes absolute left, top, right and bottom positions. Each
        // drawable's bounds come from its intrinsic size.
        if (options.isRtl()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(end, top, start, bottom);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
        }

        // An explicit padding value overrides the resource. With neither set, the view keeps its
        // current compound drawable padding.
        Number padding = options.getCompoundDrawablePadding();
        if (padding != null) {
            textView.setCompoundDrawablePadding(padding.intValue());
        } else {
            Number paddingRes = options.getCompoundDrawablePaddingRes();
            if (paddingRes != null) {
                textView.setCompoundDrawablePadding(textView.getContext().getResources().getDimensionPixelSize(paddingRes.intValue()));
            }
        }

        // This runs unconditionally, so a null description clears any earlier one on the view.
        textView.setContentDescription(options.getContentDescription());
    }

    /**
     * Does nothing when the icon is null, which leaves the view's previous parameters in place.
     */
    public static final void applyVectorText(VectorTextView vectorTextView, BalloonIcon data) {
        if (data.getIcon() != null) {
            int iconWidth = data.getIconWidth();
            int iconHeight = data.getIconHeight();
            int padding = data.getPadding();
            CharSequence text = data.getText();
            Integer textColor = data.getTextColor();
            // Integer.MIN_VALUE marks an unset text color
            if (textColor.intValue() == Integer.MIN_VALUE) {
                textColor = null;
            }

            // The options start with no icon on any side. The switch below places the icon and its
            // color only on the side named by the icon position.
            DrawableTextOptions options = new DrawableTextOptions(null, null, null, null, null, null, null, null, false, text, padding, iconWidth, iconHeight, null, textColor, null, null, null);
            ArrowSide iconPosition = data.getIconPosition();
            switch (iconPosition) {
                case START:
                    options.setStartIcon(data.getIcon());
                    options.setStartIconColor(data.getIconColor());
                    break;
                case TOP:
                    options.setTopIcon(data.getIcon());
                    options.setTopIconColor(data.getIconColor());
                    break;
                case BOTTOM:
                    options.setBottomIcon(data.getIcon());
                    options.setBottomIconColor(data.getIconColor());
                    break;
                case END:
                    options.setEndIcon(data.getIcon());
                    options.setEndIconColor(data.getIconColor());
                    break;
                // Any other position leaves the options without an icon, but they are still
                // applied to the view.
                default:
                    break;
            }

            vectorTextView.setDrawableTextViewParams(options);
        }
    }

    /**
     * Copies the balloon's text styling onto the view. Line spacing and movement method are
     * applied only when present, so otherwise the view's earlier values survive.
     */
    public static final void applyTextParams(TextView textView, BalloonConfig config) {
        boolean textIsHtml = config.getTextIsHtml();
        CharSequence text;
        if (textIsHtml) {
            // HTML text goes through toString first, so any spans already on the CharSequence are
            // dropped before parsing.
            text = fromHtml(config.getText().toString());
        } else {
            if (textIsHtml) {
                throw new NoWhenBranchMatchedException();
            }

            text = config.getText();
        }

        textView.setText(text);
        // The single-argument setTextSize interprets the value in scaled pixels.
        textView.setTextSize(config.getTextSize());
        textView.setGravity(config.getGravity());
        textView.setTextColor(config.getTextColor());
        Number lineSpacing = config.getLineSpacing();
        if (lineSpacing != null) {
            // Line spacing is added as extra pixels with a multiplier of 1, so the base spacing is
            // kept.
            textView.setLineSpacing(lineSpacing.floatValue(), 1.0F);
        }

        // A configured typeface is applied as is, and the text style is then ignored. Without one,
        // the style is applied on top of the view's current typeface.
        Typeface typeface = config.getTypeface();
        Unit applied = null;
        if (typeface != null) {
            textView.setTypeface(typeface);
            applied = Unit.INSTANCE;
        }

        if (applied == null) {
            textView.setTypeface(textView.getTypeface(), config.getTextStyle());
        }

        MovementMethod movementMethod = config.getMovementMethod();
        if (movementMethod != null) {
            textView.setMovementMethod(movementMethod);
        }
    }

    /**
     * Flag 0 is FROM_HTML_MODE_LEGACY; this overload needs API level 24 or higher.
     */
    public static final Spanned fromHtml(String source) {
        return Html.fromHtml(source, 0);
    }
}
