/*
 * Stand-in for the JRSpinner library (jrizani.jrspinner), which no registry here serves.
 * A read-only text field that, when tapped, lists its items in a dialog, shows the chosen one
 * and reports its position.
 */
package jrizani.jrspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class JRSpinner extends EditText {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private String[] items = new String[0];
    private String title;
    private OnItemClickListener listener;

    public JRSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setOnClickListener(v -> showItems());
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Takes the colour resource of the arrow; this stand-in draws no arrow. */
    public void setExpandTint(int colorRes) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void showItems() {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setItems(items, (dialog, position) -> {
                    setText(items[position]);
                    if (listener != null) listener.onItemClick(position);
                })
                .show();
    }
}
