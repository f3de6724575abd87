package ibusiness.lonfuford.widget;

import android.webkit.WebChromeClient;

/**
 * The app's WebChromeClient; its users override what they need, such as onProgressChanged.
 */
public class MyWebChromeClient extends WebChromeClient {
}
