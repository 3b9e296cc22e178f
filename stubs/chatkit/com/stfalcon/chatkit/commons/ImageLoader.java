// Stand-in for chatkit (com.github.stfalcon:chatkit), which Maven Central does not serve: the image loader callback.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
