/*
 * Gathers information about installed Android packages and delivers it as Result values through
 * callbacks. getInstalledPackages lists package names. getInstalledPackagesInfo uses that list to
 * start one PackageInfoProvider lookup per name on a new thread, waits on a latch until every
 * lookup has reported, and then passes on the collected list. getPackageInfo wraps a single
 * lookup.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renratro.diag.engine.info.PackageInfoProvider;
import com.renratro.diag.engine.info.PackageInformation;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

class PackageInfo {

    public static Action1<Context> getInstalledPackagesInfo(final Action1<Result<List<PackageInformation>>> result) {
        return context -> getInstalledPackages(context)
                .onFailure(exception -> {
                    String message = exception.getMessage();
                    Objects.requireNonNull(message);
                    result.execute(Result.failure(message));
                })
                .onSuccess(installedPackages -> new Thread(() -> {
                    try {
                        ConcurrentLinkedQueue<PackageInformation> queue = new ConcurrentLinkedQueue<>();
                        // There is one count per package name. An empty list gives a count of
                        // zero, so await returns immediately and an empty list is reported as a
                        // success.
                        CountDownLatch latch = new CountDownLatch(installedPackages.size());

                        // Queue up getting the package information
                        ListUtil.forEach(installedPackages,
                                (packageName) -> executePackageInfoTask(context, queue, latch, packageName));

                        latch.await();
                        // The list follows the order in which lookups finished, not the order of
                        // installedPackages, and packages whose lookup failed are left out.
                        result.execute(Result.success(new ArrayList<PackageInformation>(queue)));
                    } catch (InterruptedException iex) {
                        result.execute(Result.failure(iex));
                    }
                }).start());
    }

    public static Action1<Context> getPackageInfo(final String packageName,
            final Action1<Result<PackageInformation>> apResult) {
        return ctx -> new PackageInfoProvider(ctx).getFor(packageName,
                (packageInformation) -> apResult.execute(Result.success(packageInformation)),
                (error, failedPackage) -> apResult.execute(Result.failure(error.getMessage())));
    }

    public static Result<List<String>> getInstalledPackages(Context context) {
        try {
            return Result.success(ListUtil.map(context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES),
                    (packageInfo) -> packageInfo.packageName));
        } catch (Exception e) {
            // Falls back to fixed text when the exception has no message, so Result.failure is
            // always given a non-null string.
            String exceptionMessage = e.getMessage() != null ? e.getMessage() : "Error while getting installedPackages list";
            return Result.failure(exceptionMessage);
        }
    }

    private static void executePackageInfoTask(final Context context,
            final ConcurrentLinkedQueue<PackageInformation> addTo, final CountDownLatch countDown,
            String packageName) {
        new PackageInfoProvider(context).getFor(packageName,
            (packageInformation) -> {
                addTo.add(packageInformation);
                countDown.countDown();
            },
            (error, failedPackage) -> countDown.countDown());
    }
}
