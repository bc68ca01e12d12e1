// Stand-in for the Tencent X5 web view SDK: holds the file chooser parameters type.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
	abstract class FileChooserParams {
	}
}
