/*
 * Shared form and photo helpers for activities that extend this one; it keeps no state of its own,
 * and each method acts only on the views, files or bitmaps passed in. Field helpers treat zero and
 * the "Select" spinner entry as blank: values written as "0" are shown empty, a selected "Select"
 * reads back as "", and disabling a field resets it to that blank. The photo helpers rotate a
 * bitmap to match the file's EXIF orientation and shrink images larger than 1024 pixels on a side.
 * setupUI and hideSoftKeyboard dismiss the keyboard when the user touches outside a text box.
 */
package np.com.softwel.rwssfdb_randr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonActivity extends AppCompatActivity  {

    public CommonActivity() {
    }

    public String getEdittextValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Null, "0" and "0.0" all leave the field empty, so a stored zero shows as blank; any other
     * string, "0.00" included, is shown as given.
     */
    public void setEditextValue(String str, EditText editText) {
        if (str != null) {
            if (str.equals("0") || str.equals("0.0")) {
                editText.setText("");
                return;
            }
            editText.setText(str);
            return;
        }
        editText.setText("");
    }

    /**
     * Selects the first item equal to str and leaves the selection unchanged when nothing matches.
     * A str of "0" then forces position 0, even if an item "0" was matched first.
     */
    public void setSpinnerValue(String str, Spinner spinner) {

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(str)) {
                spinner.setSelection(i);
                break;
            }
        }
        if (str != null) {
            if (str.equals("0")) {
                spinner.setSelection(0);
            }
        }


    }

    /**
     * The "Select" entry counts as no choice and comes back as an empty string.
     */
    public String getSpinnerValue(Spinner spinner) {
        String str = spinner.getSelectedItem().toString().trim();
        if (str.equals("Select")) {
            str = "";
        }
        return str;
    }

    public void setEditTextErrorNull(EditText editText) {
        editText.setText("");
        editText.clearFocus();
    }

    public void setSpinnerErrorNull(Spinner spinner) {
        spinner.setSelection(0);
    }

    /**
     * Inner, non-static class, so each instance is created from an instance of this activity.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Accepts digits with at most two digits after the point, an empty string, or a lone ".".
         * Given "12.55" or "" it matches; "12.555" does not. The quantities set as "%.2f" need
         * the two digits.
         */
        Pattern decimalPattern = Pattern.compile("[0-9]*+((\\.[0-9]{0,2})?)||(\\.)?");

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The match runs on the text the edit would leave: dest with the incoming source
            // characters in place of dstart to dend.
            Matcher decimalMatcher = decimalPattern.matcher(new StringBuilder(dest)
                    .replace(dstart, dend, source.subSequence(start, end).toString()));

            // Returning null accepts the source as typed. Returning "" inserts nothing, so a
            // keystroke that would give "12.555" is dropped and the field stays "12.55".
            if (decimalMatcher.matches())
            {
                return null;
            }
            return "";
        }
    }

    /**
     * For a 3000x2000 image, widthScale is 1.5 and heightScale is about 0.667.
     */
    public static Bitmap scalePhoto(Bitmap imagetobescaled) {

        int maxHeight = 1024;
        int maxWidth = 1024;
        int imagewidth = imagetobescaled.getWidth();
        int imageheight = imagetobescaled.getHeight();
        double widthScale = (double) imagewidth / imageheight;
        double heightScale = (double) imageheight / imagewidth;
        return getScaledBitmap(imagetobescaled, imagewidth, imageheight, widthScale, heightScale, maxHeight, maxWidth);
    }

    //Scale bitmap if larger than max size
    private static Bitmap getScaledBitmap(Bitmap imagetobescaled, int imagewidth, int imageheight,
                                          double widthScale, double heightScale, int maxHeight, int maxWidth) {
        // Images no larger than 1024 on either side are returned untouched. Images wider than tall
        // are sized from the width; all others, square ones included, are sized from the height.
        if (imagewidth > maxWidth || imageheight > maxHeight) {
            Log.v("Response", String.format("RESIZING bitmap FROM %sx%s ", imagewidth, imageheight));
            if (imagewidth > imageheight) {
                imagetobescaled = scaleDimensFromWidth(imagetobescaled, maxWidth, imageheight, heightScale);
            } else {
                imagetobescaled = scaleDimensFromHeight(imagetobescaled, maxHeight, imageheight, widthScale);
            }
            Log.v("Response", String.format("RESIZED bitmap TO %sx%s ", imagetobescaled.getWidth(), imagetobescaled.getHeight()));
        }
        return imagetobescaled;
    }

    /**
     * The new height is the smaller of the cap and 55% of the current height, and the width
     * follows the ratio. For 2000x3000: min(1024, 1650) = 1024 high and 1024 * 0.667 = 682 wide.
     */
    private static Bitmap scaleDimensFromHeight(Bitmap imagetobescaled, int maxHeight, int imageheight, double widthScale) {
        int newheight = (int) Math.min(maxHeight, imageheight * 0.55);
        int newwidth = (int) (newheight * widthScale);
        return Bitmap.createScaledBitmap(imagetobescaled, newwidth, newheight, true);
    }

    /**
     * The new width is the smaller of the cap and 75% of the image's height, and the height
     * follows the ratio. For 3000x2000: min(1024, 1500) = 1024 wide and about 682 high. For
     * 1200x1100: min(1024, 825) = 825 wide and about 756 high.
     */
    private static Bitmap scaleDimensFromWidth(Bitmap imagetobescaled, int maxWidth, int imageheight, double heightScale) {
        int newwidth = (int) Math.min(maxWidth, imageheight * 0.75);
        int newheight = (int) (newwidth * heightScale);
        return Bitmap.createScaledBitmap(imagetobescaled, newwidth, newheight, true);
    }


    public Bitmap setImageOrientation(File file, Bitmap imagetobescaled) {

        int rotate = 0, orientation_temp = 1;
        try {
            ExifInterface exif = new ExifInterface(file.getCanonicalPath());
            orientation_temp = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three rotation tags set rotate. Normal, flipped, transposed or missing tags
            // leave it at 0, and the bitmap comes back as it was passed in.
            switch (orientation_temp) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

            // rotating bitmap
            if (rotate != 0) {
                int w = imagetobescaled.getWidth();
                int h = imagetobescaled.getHeight();
                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);
                // A 90 or 270 degree turn swaps the sides, so a 4000x3000 bitmap becomes
                // 3000x4000. The copy makes the result mutable and ARGB_8888.
                imagetobescaled = Bitmap.createBitmap(imagetobescaled, 0, 0, w, h, mtx, false);
                imagetobescaled = imagetobescaled.copy(Bitmap.Config.ARGB_8888, true);
            }

            // Writes the orientation value just read back into the same file.
            writeFile(file, orientation_temp);
        } catch (IOException e) {
            // On an IOException, the bitmap is returned as it stood when the error occurred,
            // unrotated if reading the EXIF data failed.
            e.printStackTrace();
        }
        return imagetobescaled;
    }

    /**
     * Reopens the file's EXIF data, saves the given orientation and logs what is stored. An
     * IOException is printed and not rethrown, so the caller cannot tell whether the save
     * succeeded.
     */
    public static void writeFile(File file, int orientation_temp) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file.getCanonicalPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation_temp);
            exif.saveAttributes();

            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            Log.v("Orientation:", "" + orientation);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the view tree depth first. Every view except an EditText, containers included, gets
     * the touch listener; EditText views only lose focus.
     */
    public void setupUI(View view, final Context context) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // context must be an Activity, or the cast fails at the first touch. Returning
                    // false lets the view's own touch handling continue.
                    hideSoftKeyboard((Activity) context);
                    return false;
                }

            });
        }else{
            view.clearFocus();
        }

        //If a layout container, iterate over children and apply touch listeners.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView, context);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        // Hiding the keyboard needs the focused view's window token, so with no focused view the
        // method returns.
        if (activity.getCurrentFocus() == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The text is cleared as well, so getEdittextValue reads "" from a disabled field.
     */
    public void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setText("");
        editText.clearFocus();
    }

    /**
     * Resetting to position 0 before disabling makes getSpinnerValue return "" when that entry is
     * "Select". The selected view is cast to TextView, so the item layout must be a TextView.
     */
    public void disableSpinner(Spinner spinner) {
        spinner.setSelection(0);
        spinner.setEnabled(false);
        if (spinner.getSelectedView() != null) {
            ((TextView) spinner.getSelectedView()).setError(null);
        }
    }

    public void alertMessage(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Alert!!!");
        alertDialog.setMessage(message);
        // The empty listener is enough, because an AlertDialog's positive button dismisses the
        // dialog by itself.
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.show();
    }

}
