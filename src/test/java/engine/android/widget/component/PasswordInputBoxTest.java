/*
 * Checks that a PasswordInputBox, fed one digit at a time through its inner EditText, passes the
 * text so far to its listener after each digit and keeps only six digits. Clearing it reports an
 * empty string.
 */
package engine.android.widget.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import engine.android.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordInputBoxTest {

    @Test
    public void typingTheLastDigitHandsTheWholePasswordToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordInputBox box = new PasswordInputBox(activity, null);
        final List<String> inputs = new ArrayList<String>();
        box.setListener(new PasswordInputBox.OnInputListener() {

            @Override
            public void input(String password) {
                inputs.add(password);
            }
        });

        // Digits go into the box's own field, found by id, so the box's text handling runs as it
        // would for typing.
        EditText input = (EditText) box.findViewById(R.id.input);
        for (char c : "1234567".toCharArray()) {
            input.append(String.valueOf(c));
        }

        // One call per digit; the seventh does not fit in a pay password
        assertEquals(Arrays.asList("1", "12", "123", "1234", "12345", "123456"), inputs);
        assertEquals("123456", box.getPassword());

        box.clearPassword();
        // Clearing uses the same listener, so its latest call carries the empty text.
        assertEquals("", inputs.get(inputs.size() - 1));
    }
}
