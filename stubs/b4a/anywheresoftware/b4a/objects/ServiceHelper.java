// Stand-in for the B4A runtime's ServiceHelper. StarterHelper starts the starter service before the
// first screen and holds that screen's create (its layout wait) until Service_Create has run.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    public static class StarterHelper {
        private static boolean starterCreated;
        private static boolean starterStarting;
        private static final ArrayList<Runnable> waitForLayouts = new ArrayList<>();

        /** True when the starter already runs; else starts it and keeps the wait for after its create. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean isService) {
            if (starterCreated)
                return true;
            waitForLayouts.add(waitForLayout);
            if (!starterStarting) {
                starterStarting = true;
                activity.startService(new Intent().setClassName(activity, activity.getPackageName() + ".starter"));
            }
            return false;
        }

        /** Called after Service_Create: runs the held waits; false when no screen was waiting. */
        public static boolean runWaitForLayouts() {
            starterCreated = true;
            ArrayList<Runnable> waits = new ArrayList<>(waitForLayouts);
            waitForLayouts.clear();
            for (Runnable r : waits)
                r.run();
            return !waits.isEmpty();
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterCreated)
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(r);
        }

        public static void removeWaitForLayout() {
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper w = new IntentWrapper();
            w.setObject(intent != null && intent.hasExtra("b4a_internal_intent")
                    ? intent.getParcelableExtra("b4a_internal_intent") : intent);
            return w;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) {
            context.startService(intent);
        }
    }
}
