/*
 * Lets an implementer receive the ValueCallback for a web page's file-upload request.
 */
package org.cocos2dx.lua;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface WebFileChoseListener {
	public void getFile(ValueCallback<Uri> uploadMsg);
}
