// Stand-in for pub.devrel:easypermissions (served only at 3.0.0, built on androidx: its PermissionCallbacks extends androidx.core's OnRequestPermissionsResultCallback, its helper tests for androidx AppCompatActivity, its androidx dependencies don't resolve as jars, and its resources clash with the support library's); called members only, on the support library.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        // This stub does not check for a null context; from Android M on the library throws
        // IllegalArgumentException for one before checking any permission.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /** Asks for perms; with a non-empty rationale it is shown first when the system says so. */
    public static void requestPermissions(final Activity host, String rationale, final int requestCode, final String... perms) {
        if (hasPermissions(host, perms)) {
            notifyAlreadyHasPermissions(host, requestCode, perms);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms)
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        // In this stub a null or empty rationale requests at once without a dialog; the library
        // puts in its default text for a null rationale and still shows the rationale dialog.
        if (showRationale && rationale != null && !rationale.isEmpty()) {
            new AlertDialog.Builder(host).setMessage(rationale).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(host, perms, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int[] results = new int[perms.length];
                            for (int i = 0; i < results.length; i++)
                                results[i] = PackageManager.PERMISSION_DENIED;
                            onRequestPermissionsResult(requestCode, perms, results, host);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(host, perms, requestCode);
        }
    }

    private static void notifyAlreadyHasPermissions(Object host, int requestCode, String[] perms) {
        int[] results = new int[perms.length];
        for (int i = 0; i < results.length; i++)
            results[i] = PackageManager.PERMISSION_GRANTED;
        onRequestPermissionsResult(requestCode, perms, results, host);
    }

    /** Splits the result, tells each PermissionCallbacks receiver, and when all were granted runs the receivers' @AfterPermissionGranted(requestCode) methods. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else
                denied.add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty())
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                if (!denied.isEmpty())
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
        if (!granted.isEmpty() && denied.isEmpty()) {
            for (Object receiver : receivers)
                runAnnotatedMethods(receiver, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> clazz = receiver.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode) {
                    if (method.getParameterTypes().length > 0)
                        throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (Exception e) {
                        // This stub rethrows any failure as a RuntimeException, where
                        // easypermissions logs IllegalAccessException and
                        // InvocationTargetException and goes on.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
