/*
 * Builds a dialog from a fixed inflated layout. Builder setters collect a title, a message or a
 * custom body view, and up to two button labels with DialogInterface listeners, each returning the
 * builder for chaining. create() reads those fields once, fills the layout, hides any button with
 * no label and routes button clicks to the stored listeners. Setters called after create() change
 * what later calls to create() build; they reach an existing dialog only through the click
 * handlers, which read the listener fields when clicked.
 */
package cn.evranix.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evranix.baseactivity.R;

public class CustomDialog extends Dialog {

  public CustomDialog(Context context) {
    super(context);
  }

  /**
   * Used by create() with R.style.Dialog so the dialog takes the custom theme.
   */
  public CustomDialog(Context context, int theme) {
    super(context, theme);
  }

  public static class Builder {
    private Context context;
    private String message;
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * Read by the anonymous click handlers at click time rather than copied at create(), so
     * replacing a listener after create() changes which one runs for an already wired button.
     */
    OnClickListener positiveButtonClickListener;
    OnClickListener negativeButtonClickListener;
    private View contentView;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    /**
     * The int overloads take string resource ids and resolve them through the builder's context at
     * call time.
     */
    public Builder setMessage(int message) {
      this.message = (String) context.getText(message);
      return this;
    }

    public Builder setTitle(int title) {
      this.title = (String) context.getText(title);
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setContentView(View v) {
      this.contentView = v;
      return this;
    }

    public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
      this.positiveButtonText = (String) context.getText(positiveButtonText);
      this.positiveButtonClickListener = listener;
      return this;
    }

    public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
      this.positiveButtonText = positiveButtonText;
      this.positiveButtonClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
      this.negativeButtonText = (String) context.getText(negativeButtonText);
      this.negativeButtonClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
      this.negativeButtonText = negativeButtonText;
      this.negativeButtonClickListener = listener;
      return this;
    }

    /**
     * Each call constructs a new dialog and inflates a fresh layout from the fields as they stand
     * now.
     */
    public CustomDialog create() {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // instantiate the dialog with the custom Theme
      final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
      // 设置单击dialog边框以外的地方dialog不消失
      dialog.setCanceledOnTouchOutside(false);
      // Inflated with no parent, so the size comes from the LayoutParams given when the view is
      // attached below.
      View layout = inflater.inflate(R.layout.dialog_layout, null);
      // The layout fills the dialog width and wraps its content height.
      dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
      // set the dialog title
      ((TextView) layout.findViewById(R.id.title)).setText(title);
      // set the confirm button
      if (positiveButtonText != null) {
        ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
        // With a label but no listener the button is shown and clicking it does nothing. Nothing
        // here dismisses the dialog on a click, so a listener that should close it must call
        // dismiss itself.
        if (positiveButtonClickListener != null) {
          ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // Passes the dialog and BUTTON_POSITIVE, as a standard AlertDialog click would.
              positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
          });
        }
      } else {
        // if no confirm button just set the visibility to GONE
        layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
      }
      // set the cancel button
      if (negativeButtonText != null) {
        ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
        if (negativeButtonClickListener != null) {
          ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // Same pattern as the positive button, reporting BUTTON_NEGATIVE.
              negativeButtonClickListener.onClick(
                  dialog, DialogInterface.BUTTON_NEGATIVE);
            }
          });
        }
      } else {
        // if no cancel button just set the visibility to GONE
        layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
      }
      // set the content message
      if (message != null) {
        ((TextView) layout.findViewById(R.id.message)).setText(message);
      } else if (contentView != null) {
        // if no message set
        // add the contentView to the dialog body
        // The message text view sits alone in a linear layout, which takes the content view instead.
        LinearLayout body = (LinearLayout) layout.findViewById(R.id.message).getParent();
        // Reached only when message is null, so a set message always takes precedence over
        // contentView. With neither set, the message view stays as inflated.
        body.removeAllViews();
        body.addView(contentView, new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      }
      // Returned without being shown; the caller must call show().
      dialog.setContentView(layout);
      return dialog;
    }

  }
}
