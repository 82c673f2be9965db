/*
 * Static field checks that form screens call before saving; each returns whether its field is
 * usable and sets or clears that field's error, so after a round of checks every field shows what
 * its latest check found.
 */
package np.com.softwel.rwssfdb_randr;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Field checks shared by the forms. A failed check marks the field with its message and returns
 * false; a field that passes loses any earlier mark.
 */
public class Validation {
    private static final String REQUIRED_MSG = "required";

    public static boolean hasText(EditText editText) {
        return hasText(editText, REQUIRED_MSG);
    }

    /**
     * Blank-only text counts as empty, since the forms save the trimmed value.
     */
    public static boolean hasText(EditText editText, String message) {
        editText.setError(null);
        // For example "   " trims to length 0 and fails, while " a " passes.
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(message);
            return false;
        }
        return true;
    }

    /**
     * False only when the spinner's list is empty, so nothing can be selected.
     */
    public static boolean getSelectedItemPosition(Spinner spinner) {
        // Spinner reports INVALID_POSITION when it has no selection, which happens when its
        // adapter holds no items.
        return spinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION;
    }

    /**
     * False when nothing or the placeholder is selected; the message then shows on the selected
     * view.
     */
    public static boolean checkValidSelectedItem(Spinner spinner, String placeholder, String message) {
        Object selectedItem = spinner.getSelectedItem();
        // Compared by toString, so any item whose text equals the placeholder fails, and a null
        // item fails before the comparison.
        boolean valid = selectedItem != null && !selectedItem.toString().equals(placeholder);
        View selectedView = spinner.getSelectedView();
        // Only a TextView can show the error; with another view, or none, the result is still
        // returned but nothing is marked.
        if (selectedView instanceof TextView) {
            ((TextView) selectedView).setError(valid ? null : message);
        }
        return valid;
    }
}
