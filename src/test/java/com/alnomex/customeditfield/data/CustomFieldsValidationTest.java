/*
 * Builds single form fields from JSON definitions through the app's converter and checks the
 * message CustomFieldsValidation returns for typed values, where null means the value passes.
 * Text-like fields go through editTextValidation and switches through onSwitchValidation.
 */
package com.alnomex.customeditfield.data;

import static org.junit.Assert.*;

import com.alnomex.customeditfield.data.CustomFieldInterface.CustomEditFieldDataInterface;
import com.alnomex.customeditfield.dialogwithcustomfieldsfragment.DatePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CustomFieldsValidationTest {

    /** The field of a form definition as the app builds it, holding the text typed. */
    static CustomFieldInterface.CustomFieldDataInterface field(String json) throws Exception {
        // The definition is wrapped as a one-element array, so get(0) is the field it describes.
        return ConvertJsonIntoCustomFields.Companion.getCustomFieldsList(new JSONArray("[" + json + "]"), (JSONObject) null, false, false).get(0);
    }

    static String check(String json, String text) throws Exception {
        // The cast holds only for types built as edit fields; here that covers text, dropdown,
        // email, password and date.
        CustomEditFieldDataInterface f = (CustomEditFieldDataInterface) field(json);
        f.setCurrentText(text);
        return CustomFieldsValidation.Companion.editTextValidation(f);
    }

    static String yearsAgo(int years, int days) {
        Calendar c = Calendar.getInstance();
        // The date that many years back, moved forward by days; days = 1 gives a birthday one day
        // short of the full age.
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DAY_OF_MONTH, days);
        return DatePickerDialog.Companion.getDateFormat().format(c.getTime());
    }

    @Test
    public void requiredAndLength() throws Exception {
        String name = "{\"name\":\"firstName\",\"label\":\"First name\",\"type\":\"text\",\"required\":1,\"min\":2,\"max\":5}";
        // An empty required field gets the "enter" message; with min 2 and max 5, "A" has 1
        // character, "Alexan" has 6 and "Alex" has 4.
        assertEquals("Please enter your first name.", check(name, ""));
        assertEquals("First name has a minimum length of 2 characters.", check(name, "A"));
        assertEquals("First name has a maximum length of 5 characters.", check(name, "Alexan"));
        assertNull(check(name, "Alex"));
        // An empty optional field passes even though it has a minimum length.
        assertNull(check("{\"name\":\"nick\",\"label\":\"Nickname\",\"type\":\"text\",\"min\":2}", ""));
        String list = "{\"name\":\"location\",\"label\":\"Area\",\"type\":\"dropdown\",\"required\":1,\"options\":[{\"label\":\"Terrace\",\"value\":\"T\"}]}";
        // A dropdown whose text is still its own label counts as nothing chosen.
        assertEquals("Please select your area.", check(list, "Area"));
        assertNull(check(list, "Terrace"));
        CustomFieldInterface.CustomSwitchFieldDataInterface terms = (CustomFieldInterface.CustomSwitchFieldDataInterface) field("{\"name\":\"terms\",\"label\":\"Terms\",\"type\":\"switch\",\"required\":1}");
        // A required switch fails until it is selected.
        assertEquals("Please confirm to proceed.", CustomFieldsValidation.Companion.onSwitchValidation(terms));
        terms.setSelected(true);
        assertNull(CustomFieldsValidation.Companion.onSwitchValidation(terms));
    }

    @Test
    public void email() throws Exception {
        String email = "{\"name\":\"userEmailAddress\",\"label\":\"Email address\",\"type\":\"email\",\"required\":1,\"max\":30}";
        assertEquals("Please enter a valid email address.", check(email, "alex@harbour"));
        assertNull(check(email, "alex@harbour.example"));
        assertEquals("Email address has a maximum length of 30 characters.", check(email, "alexander.morgan@harbour.example"));
    }

    @Test
    public void passwordComplexity() throws Exception {
        String password = "{\"name\":\"password\",\"label\":\"Password\",\"type\":\"password\",\"required\":1,\"min\":8,\"enforce_complexity\":1}";
        // Lowercase letters and digits are only two types; "Harbour123" adds uppercase and
        // "harbour_12" adds a special character, making three.
        assertEquals("Password must contain three of the following character types; uppercase, lowercase, numbers or special characters.", check(password, "harbour123"));
        assertNull(check(password, "Harbour123"));
        assertNull(check(password, "harbour_12"));
        // "Hb1" has three types but only 3 characters, under the minimum of 8.
        assertEquals("Password has a minimum length of 8 characters.", check(password, "Hb1"));
        // With enforce_complexity set to 0, two types are enough.
        assertNull(check(password.replace("\"enforce_complexity\":1", "\"enforce_complexity\":0"), "harbour123"));
    }

    @Test
    public void minimumAge() throws Exception {
        String birth = "{\"name\":\"dob\",\"label\":\"Date of birth\",\"type\":\"date\",\"required\":1,\"min\":18}";
        // A day short of 18 years fails, and exactly 18 years back passes.
        assertEquals("Sorry, you must be at least 18 years old.", check(birth, yearsAgo(18, 1)));
        assertNull(check(birth, yearsAgo(18, 0)));
        assertNull(check(birth, "1990-05-17"));
        // Text that does not parse as a date gets its own message.
        assertEquals("Incorrect date.", check(birth, "someday"));
    }
}
