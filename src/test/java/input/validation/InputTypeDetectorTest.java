/*
 * Checks which fields the detector flags as sensitive: card-like digit strings that pass the Luhn
 * check and are long enough, email-like text, and fields whose input type is a password variation.
 * Plain text and views that are not text fields are not flagged.
 */
package input.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputTypeDetectorTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds a plain text field so that the text alone decides the result, unless a test sets
     * another input type afterwards.
     */
    private EditText field(String text) {
        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(text);
        return editText;
    }

    @Test
    public void cardNumberPassingTheLuhnCheckIsSensitive() {
        assertTrue(InputTypeDetector.isSensitiveField(field("4111 1111 1111 1111")));
        // Only the last digit changes from 1 to 2, which breaks the Luhn sum, so the same length
        // and layout is then not flagged.
        assertFalse(InputTypeDetector.isSensitiveField(field("4111 1111 1111 1112")));
        // Too short to be a card number, though the digits pass the check.
        assertFalse(InputTypeDetector.isSensitiveField(field("0000 0000")));
    }

    @Test
    public void emailTextAndPasswordFieldsAreSensitive() {
        assertTrue(InputTypeDetector.isSensitiveField(field("someone@example.com")));
        EditText password = field("secret");
        // setInputType replaces the class that field set, so the type here is the password
        // variation alone.
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        assertTrue(InputTypeDetector.isSensitiveField(password));
        // Plain text with no digits, email form or password type is expected to pass unflagged.
        assertFalse(InputTypeDetector.isSensitiveField(field("hello")));
    }

    @Test
    public void viewThatIsNotTextIsNeverSensitive() {
        assertFalse(InputTypeDetector.isSensitiveField(new ImageView(context)));
    }
}
