/* Stand-in for an unknown startup SDK that SplashScreen initializes; it does nothing here. */
package sdk.android.core.startup;

import android.content.Context;

public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void initialize(Context context) {
    }
}
