/*
 * Requests Android runtime permissions and sends the answer to a listener stored under the
 * request's code. Each public request method passes a permission array and a code to
 * requestPermissions_Base. If every permission is already held, that method calls the listener at
 * once; otherwise it asks the system and keeps the listener in hmapListners. When the context is a
 * FragmentActivity, the request goes through a headless ResultFragment, whose callbacks forward to
 * onRequestPermissionsResult, and that method looks the listener up by code. Write-settings takes
 * the same route through the settings screen and onActivityResult, and below Android 6 every check
 * reports granted.
 */
package pt.lanretra.big_buzinas.Utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

/**
 * Although it extends Activity, it is created with new, and all system calls go through the stored
 * context, not through this object.
 */
public class PermissionsControl extends Activity {
    /**
     * Request codes double as keys in hmapListners, so a result is matched to the listener of the
     * request that made it; requestAllPermissions uses 0 and stores no listener.
     */
    final int REQUEST_READWRITE_STORAGE = 1;
    final int REQUEST_CAMERA = 2;
    final int REQUEST_CALL_LOG = 3;
    final int REQUEST_CONTACTS = 4;
    final int REQUEST_CALL_PHONE = 5;
    final int REQUEST_WRITE_SETTINGS = 6;

    /**
     * Kept across calls to getInstance, so the context passed on the first call is the one all
     * later calls use; the public constructor makes separate instances.
     */
    private static PermissionsControl ourInstance;
    private Context context;
    /**
     * Holds one listener per code: a later request with the same code replaces the earlier
     * listener, and a listener stays in the map after it runs.
     */
    HashMap<Integer, OnRequestPermissions> hmapListners = new HashMap<>();

    public static PermissionsControl getInstance(Context context) {
        if (ourInstance == null)
            ourInstance = new PermissionsControl(context);
        return ourInstance;
    }

    public PermissionsControl(Context context) {
        this.context = context;
    }

    public void requestAllPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // VERIFICA PERMISSOES MARSHMALLOW
            return;
        }

        // Passes no listener and code 0, so the answer to this request reaches
        // onRequestPermissionsResult but finds nothing to call.
        requestPermissions_Base(null, 0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE});
    }

    /**
     * From Android 6 writing settings is granted on the system's settings screen, not in the
     * runtime dialog; the listener runs when the user comes back having allowed it.
     */
    public boolean requestPermissions_WriteSettings(OnRequestPermissions listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
                return true;
            }
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            if (listener != null) {
                hmapListners.put(REQUEST_WRITE_SETTINGS, listener);
            }
            if (context instanceof FragmentActivity) {
                resultFragment().startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
            } else {
                ((Activity) context).startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
            }
            return false;
        }
        // Reached only below Android 6, where requestPermissions_Base returns true at once without
        // calling the listener.
        return requestPermissions_Base(listener, REQUEST_WRITE_SETTINGS, new String[]{Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_SYNC_SETTINGS});
    }

    public boolean requestPermissions_Camera(OnRequestPermissions listener) {
        return requestPermissions_Base(listener, REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA});
    }

    public boolean requestPermissions_ExternalStorage(OnRequestPermissions listener) {
        return requestPermissions_Base(listener, REQUEST_READWRITE_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public boolean requestPermissions_CallLog(OnRequestPermissions listener) {
        return requestPermissions_Base(listener, REQUEST_CALL_LOG, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG});
    }

    public boolean requestPermissions_Contacts(OnRequestPermissions listener) {
        return requestPermissions_Base(listener, REQUEST_CONTACTS, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS});
    }

    public boolean requestPermissions_Call(OnRequestPermissions listener) {
        return requestPermissions_Base(listener, REQUEST_CALL_PHONE, new String[]{Manifest.permission.CALL_PHONE});
    }

    //PRIVATES

    private boolean requestPermissions_Base(OnRequestPermissions listener, int REQUEST_CODE, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // VERIFICA PERMISSOES MARSHMALLOW
            // Returns true without running the listener.
            return true;
        }

        if (!hasPermission(permissions)) {
            // Through a fragment of the caller's activity the answer comes back to this object.
            if (context instanceof FragmentActivity) {
                // resultFragment commits the fragment synchronously, so it is attached before it
                // makes the request.
                resultFragment().requestPermissions(permissions, REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
            }
            if (listener != null) {
                hmapListners.put(REQUEST_CODE, listener);
            }
            return false;
        } else {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return true;
        }
    }

    private ResultFragment resultFragment() {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // Looking up an existing fragment by tag lets repeated requests reuse one fragment instead
        // of adding another.
        ResultFragment fragment = (ResultFragment) fragmentManager.findFragmentByTag(ResultFragment.TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fragmentManager.beginTransaction().add(fragment, ResultFragment.TAG).commitNow();
        }
        // Set on every call so the fragment reports to this instance, including a fragment left
        // over from an earlier instance.
        fragment.control = this;
        return fragment;
    }

    //public

    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // VERIFICA PERMISSOES MARSHMALLOW
            return true;
        }

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null or empty array counts as granted; otherwise a single denied permission is enough to
     * return false.
     */
    private boolean hasPermission(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // VERIFICA PERMISSOES MARSHMALLOW
            return true;
        }

        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Toast.makeText(context,"onRequestPermissionsResult",Toast.LENGTH_LONG).show();
        // Only the first result is read, so a storage request with read granted and write denied
        // still runs the listener; an empty result array runs nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    hmapListners.containsKey(requestCode) && hmapListners.get(requestCode) != null) {
                hmapListners.get(requestCode).onPermissionGranted();
            }
        }
    }

    /**
     * Headless fragment that hands the answers to its requests back to the PermissionsControl that
     * made them.
     */
    public static class ResultFragment extends Fragment {
        static final String TAG = "PermissionsControl";
        PermissionsControl control;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (control != null) {
                control.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The result code is ignored; canWrite is checked again and turned into a grant result
            // so that the common result path handles it.
            if (control != null && requestCode == control.REQUEST_WRITE_SETTINGS) {
                control.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_SETTINGS},
                        new int[]{Settings.System.canWrite(control.context) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            }
        }
    }
}
