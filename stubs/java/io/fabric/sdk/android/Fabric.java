package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric: Fabric's services are a host these machines lack. with() sets up the given
 * kits for the app.
 */
public class Fabric {

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = Collections.unmodifiableList(kits);
    }

    public static Fabric with(Context context, Kit... kits) {
        Context applicationContext = context.getApplicationContext();
        for (Kit kit : kits) {
            kit.onInit(applicationContext);
        }
        return new Fabric(new ArrayList<>(Arrays.asList(kits)));
    }
}
