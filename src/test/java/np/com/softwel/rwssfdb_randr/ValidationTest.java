package np.com.softwel.rwssfdb_randr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {
    @Test
    public void textMustBeMoreThanBlanksAndLosesItsErrorOnceTyped() {
        EditText household = Device.start(GeneralInformation.class, null).findViewById(R.id.et_household);
        household.setText("");
        assertFalse(Validation.hasText(household));
        assertEquals("required", household.getError().toString());
        household.setText("   ");
        assertFalse(Validation.hasText(household, "Please type household"));
        assertEquals("Please type household", household.getError().toString());
        household.setText("120");
        assertTrue(Validation.hasText(household));
        assertNull(household.getError());
    }

    @Test
    public void aSpinnerNeedsAnEntryThatIsNotThePlaceholder() {
        GeneralInformation form = Device.start(GeneralInformation.class, null);
        Spinner schemeType = form.findViewById(R.id.sp_scheme_type);
        assertTrue(Validation.getSelectedItemPosition(schemeType));
        assertFalse(Validation.checkValidSelectedItem(schemeType, "Select", "Please choose"));
        assertEquals("Please choose", ((TextView) schemeType.getSelectedView()).getError().toString());
        Device.select(form, R.id.sp_scheme_type, "Gravity");
        assertTrue(Validation.checkValidSelectedItem(schemeType, "Select", "Please choose"));

        schemeType.setAdapter(new ArrayAdapter<String>(form, android.R.layout.simple_spinner_item, Collections.<String>emptyList()));
        Device.settle();
        assertFalse(Validation.getSelectedItemPosition(schemeType));
        assertFalse(Validation.checkValidSelectedItem(schemeType, "Select", "Please choose"));
    }
}
