// Stand-in for the support library's android.support.v4.app.ActivityCompat. The project only
// calls checkSelfPermission, which it inherits from ContextCompat (a pass-through to Context).
package android.support.v4.app;

import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
}
