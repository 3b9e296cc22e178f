/*
 * A FileProvider subclass that adds no behaviour and inherits everything unchanged.
 */
package com.daltavex.video_public.helpers;

import androidx.core.content.FileProvider;

public class FreshChatFileProvider extends FileProvider {
}
