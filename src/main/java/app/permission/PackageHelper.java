package app.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import n1.j_2;

/**
 * Wraps a Context for permission checks, package lookups and checks on the calling process.
 */
public class PackageHelper {

    /**
     * checkCallingOrSelfPermission grants if either the IPC caller or this process holds the
     * permission.
     */
    public int checkPermission(final String permName) {
        return this.context.checkCallingOrSelfPermission(permName);
    }

    public ApplicationInfo getApplicationInfo2(final String name, final int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(name, flags);
    }

    public PackageInfo getPackageInfo2(final String name, final int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(name, flags);
    }

    /**
     * An incoming request can be from another process within the same UID or from another process running in a different UID.
     * If the caller is in the same UID, we will use {@link InstantAppChecker} to determine whether the current process is in
     * an instant app mode or not. Otherwise, we use {@link PackageManager#isInstantApp(String)} to check whether the
     * incoming request (from a different UID) is initiated from an instant app or not.
     *
     * @return A boolean value indicates whether the incoming request is initiated from an instant
     * application or not.
     */
    public boolean isCallerInstantApp() {
        // A caller with the same UID as this process shares this app's instant-app state.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp2(context);
        }

        if (j_2.g()) {
            // getNameForUid can return null for an unknown UID, and that case counts as not
            // instant.
            final String pkgName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (pkgName != null) {
                return this.context.getPackageManager().isInstantApp(pkgName);
            }
        }
        // When j_2.g() is false, a caller with a different UID is never reported as an instant
        // app.
        return false;
    }

    @TargetApi(19)
    public final boolean isPackageOwnedByUid(final int uid, final String packageName) {
        if (j_2.c()) {
            try {
                // checkPackage throws SecurityException when uid does not own packageName, and
                // that exception becomes false.
                final AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService("appops");
                if (appOpsManager == null) {
                    // A missing AppOps service becomes a NullPointerException, which the
                    // SecurityException handler does not catch.
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (final SecurityException e) {
                // the package does not belong to the given uid
                return false;
            }
        } else {
            final boolean isVerified = false;
            // Fallback: look for an exact name match among the UID's packages. A null name or a
            // null package list gives false.
            final String[] packages = this.context.getPackageManager().getPackagesForUid(uid);
            if (packageName == null || packages == null) {
                return isVerified;
            }
            for (int i = 0; i < packages.length; i++) {
                if (packageName.equals(packages[i])) {
                    return true;
                }
            }
            return isVerified;
        }
    }

    protected final Context context;

    public PackageHelper(final Context context) {
        super();
        this.context = context;
    }
}
