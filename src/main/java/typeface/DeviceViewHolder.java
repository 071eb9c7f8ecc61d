/*
 * Creates Typefaces by delegating to an implementation chosen once by API level when the class
 * loads. It caches each non-null result under a key made from the resource package, id and style.
 * Font family entries follow two paths. Provider entries are fetched through FontFetcher, and
 * files entries are built by the chosen implementation, whose result is reported to any
 * FontCallback. getCachedTypeface reads the same static cache that the create methods fill.
 */
package typeface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import fonts.FontFetcher;
import res.FontFamilyEntries;
import res.FontResources;
import util.MemoryCache;

@SuppressLint("NewApi")
public class DeviceViewHolder {

    /**
     * Set once in the static block and shared by every static method.
     */
    private static BaseFragment2 impl;


    private static final MemoryCache<String, Typeface> typefaceCache =
            new MemoryCache<>(16);

    // Pick the implementation matching the running API level
    static {
        // Versions are checked from newest to oldest, so the first match wins; for example, SDK 28
        // gets Api28Impl. On SDK 24 and 25, ApiClient is used only when isUsable is true;
        // otherwise Api21Impl is used.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new Api29Impl();
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new Api28Impl();
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new Api26Impl();
        } else if (Build.VERSION.SDK_INT >= 24
                && ApiClient.isUsable()) {
            impl = new ApiClient();
        } else if (Build.VERSION.SDK_INT >= 21) {
            impl = new Api21Impl();
        } else {
            impl = new BaseFragment2();
        }
    }

    public static Typeface create(Context context, Typeface family,
                                  int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        // Below API 21, the method first tries to rebuild the typeface from its font family's
        // files. It falls back to the platform Typeface.create when that gives null.
        if (Build.VERSION.SDK_INT < 21) {
            final Typeface typefaceRegistered =
                    createFromTypefaceFallback(context, family, style);
            if (typefaceRegistered != null) {
                return typefaceRegistered;
            }
        }

        return Typeface.create(family, style);
    }

    public static Typeface createFromFontInfo(Context context,
                                              CancellationSignal cancellationSignal,
                                              FontFetcher.FontInfo[] fonts, int style) {
        return impl.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    public static Typeface createFromFontFamilyFilesResourceEntry(
            Context context, FontFamilyEntries.Entry entry, Resources resources, int id, int style,
            FontResources.FontCallback fontCallback, Handler handler, boolean isRequestFromLayoutInflator) {
        Typeface typeface;
        if (entry instanceof FontFamilyEntries.ProviderEntry) {
            FontFamilyEntries.ProviderEntry providerEntry = (FontFamilyEntries.ProviderEntry) entry;
            // A request from the layout inflater blocks when the fetch strategy is 0 and uses the
            // entry's timeout. Any other request blocks only when there is no callback to receive
            // an asynchronous result, and it passes a timeout of -1.
            boolean isBlockingFetch =
                    isRequestFromLayoutInflator ? providerEntry.getFetchStrategy() == 0 : fontCallback == null;
            int timeout = isRequestFromLayoutInflator ? providerEntry.getTimeout() : -1;
            typeface = FontFetcher.fetchTypeface(context, providerEntry.getRequest(), fontCallback,
                    handler, isBlockingFetch, timeout, style);
        } else {
            // Every entry that is not a ProviderEntry is cast to FilesEntry, so any other entry
            // type throws ClassCastException.
            typeface = impl.createFromFontFamilyFilesResourceEntry(context, (FontFamilyEntries.FilesEntry) entry, resources, style);
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.notifySuccess(typeface, handler);
                } else {
                    fontCallback.notifyFailure(-3, handler);
                }
            }
        }
        // Only non-null results are stored, so a failed creation is attempted again on the next
        // call.
        if (typeface != null) {
            typefaceCache.put(cacheKey(resources, id, style), typeface);
        }
        return typeface;
    }

    public static Typeface createFromResourcesFontFile(Context context,
                                                       Resources resources, int id, String path, int style) {
        Typeface typeface = impl.createFromResourcesFontFile(context, resources, id, path, style);
        if (typeface != null) {
            String key = cacheKey(resources, id, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    private static String cacheKey(Resources r, int id, int style) {
        // Style is part of the key, so the bold and regular forms of one resource are cached
        // separately; for example, package "app", id 2131230720 and style 1 give
        // "app-2131230720-1".
        return r.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    public static Typeface getCachedTypeface(Resources r, int id, int style) {
        // Returns null on a miss, so callers must be ready to create the typeface themselves.
        return typefaceCache.get(cacheKey(r, id, style));
    }

    private static Typeface createFromTypefaceFallback(Context context
            , Typeface typeface, int style) {

        FontFamilyEntries.FilesEntry fontInfo = impl.getFontFamily(typeface);
        // When the implementation finds no family for this typeface, null tells create to use the
        // platform method instead.
        if (fontInfo == null) {
            return null;
        }

        return impl.createFromFontFamilyFilesResourceEntry(context, fontInfo, context.getResources(), style);
    }
}
