/*
 * Builds FlashHardware2 instances from torches found by TorchOptionFinder, falling back to
 * NoFlashHardware when no torch is found.
 */
package com.renratro.diag.hardware.flash;

import android.content.Context;

public abstract class FlashHardware2Factory {
    public static FlashHardware2 createDefaultFlashHardware2(Context context) {
        return TorchOptionFinder.findTorch(context)
                .map(FlashHardware2Factory::createFromTorch)
                .getOrElse(NoFlashHardware::new);
    }

    public static FlashHardware2 createFromTorch(Torch torch) {
        return new AndroidFlashHardware2(torch);
    }

    public static FlashHardware2 createAlternateFromTorch(Torch torch) {
        return new AndroidFlashHardware2(torch);
    }

    public static FlashHardware2 createFacingFlashHardware2(Context context) {
        return TorchOptionFinder.findTorchFacing(context)
                .map(FlashHardware2Factory::createAlternateFromTorch)
                .getOrElse(NoFlashHardware::new);
    }

    /**
     * Tries the back-facing search first, since findTorchFacing passes back=true. NoFlashHardware
     * reports exists() false while AndroidFlashHardware2 reports true, so the front-facing search
     * runs only when no back torch was found.
     */
    public static FlashHardware2 createFlashHardware2(Context context) {
        FlashHardware2 hardware = createFacingFlashHardware2(context);
        return hardware.exists() ? hardware : createDefaultFlashHardware2(context);
    }
}
