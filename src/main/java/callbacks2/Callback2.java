/*
 * Declares a one-method callback that receives a single string value.
 */
package callbacks2;

public interface Callback2 {
    void onValue(String value);
}
