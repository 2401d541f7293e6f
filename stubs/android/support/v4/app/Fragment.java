// Stand-in for the support library's android.support.v4.app.Fragment. The platform
// android.app.Fragment does all the work; the project's fragments only use its members.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
