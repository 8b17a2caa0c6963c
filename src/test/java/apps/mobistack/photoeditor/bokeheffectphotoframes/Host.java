package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part, as a device with Google Play services would have it, for the start and the tests. */
public final class Host {
    private Host() {}

    /**
     * Grants what a user grants at the prompt and installs the fonts provider's package. Robolectric
     * keeps classes between tests but gives each its own storage folder, so FileProvider's cached
     * roots are forgotten too.
     */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.google.android.gms.fonts";
        provider.name = com.google.android.gms.fonts.FontsProvider.class.getName();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.providers = new ProviderInfo[] {provider};
        android.content.res.TypedArray certs = app.getResources().obtainTypedArray(R.array.com_google_android_gms_fonts_certs);
        String cert = app.getResources().getStringArray(certs.getResourceId(0, 0))[0];
        certs.recycle();
        gms.signatures = new Signature[] {new Signature(Base64.decode(cert, Base64.DEFAULT))};
        shadowOf(app.getPackageManager()).installPackage(gms);
        return app;
    }

    /** Runs the main looper, with short sleeps for background threads, until the condition holds. */
    public static boolean idleUntil(java.util.function.BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Picks swatch {@code index} in the colour dialog just opened, confirms it and returns its colour. */
    public static int pickColour(int index) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        com.flask.colorpicker.ColorPickerView wheel = (com.flask.colorpicker.ColorPickerView) shadowOf(dialog).getView();
        wheel.getChildAt(index).performClick();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> false, 1); // the dialog posts its button click
        return wheel.getAllColors()[index];
    }

    /** Starts the activity that {@code from} started last, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
