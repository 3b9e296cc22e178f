/*
 * Single-method callback that receives one String result, annotated with AndroidX as non-null.
 */
package zg;

import androidx.annotation.NonNull;

public interface StringCallback {

    void onResult(@NonNull String result);
}
