// Host side, not part of the app: drives the app in Robolectric (its host here) as a user would.
package com.mimeria.myxx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a user would: launches an activity, grants the manifest's permissions, lets the
 * looper and the clock run while the stand-in server answers, follows the activities that the app
 * starts, taps, types and goes back, and reads what the screen shows. Used by the start and the
 * tests.
 */
public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intent that opened each activity of the stack. */
    private final List<Intent> intents = new ArrayList<>();

    /** Opens an intent (null: the manifest's launcher) with the permissions granted, then settles. */
    public Host launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // View animations run as the frames draw them, so that a view hears their start and end
        // (a pull to refresh calls its listener at the end of the spinner's); Robolectric's own
        // runner of them tells the view neither.
        ShadowView.setUseRealViewAnimations(true);
        open(intent != null ? intent : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(8000);
        return this;
    }

    /** Runs the looper and the clock for at least millis of app time, following started activities. */
    public void settle(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawFrame();
            Thread.sleep(15); // lets the server's answers arrive
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
                t = 0;
            }
            if (closeFinished()) {
                t = 0;
            }
        }
    }

    /**
     * Destroys the activities that finished. The one below a finished activity, which started it,
     * gets its result (when it asked for one); when the top one finished, the one below comes back
     * to the front.
     */
    private boolean closeFinished() {
        boolean closed = false;
        boolean topClosed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) continue;
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            Intent request = intents.remove(i);
            if (top) {
                controller.pause().stop();
                topClosed = true;
            }
            if (i > 0 && !stack.get(i - 1).get().isFinishing()) {
                deliverResult(stack.get(i - 1).get(), request, activity);
            }
            controller.destroy();
            closed = true;
        }
        if (topClosed && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        return closed;
    }

    /** Hands the finished activity's result to the one that started it for a result, if it did. */
    private static void deliverResult(Activity caller, Intent request, Activity finished) {
        int code = shadowOf(finished).getResultCode();
        Intent data = shadowOf(finished).getResultIntent();
        java.util.Map<?, ?> known = ReflectionHelpers.getField(Shadow.extract(
                ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "intentRequestCodeMap");
        boolean found = known.containsKey(new Intent.FilterComparison(request));
        try {
            shadowOf(caller).receiveResult(request, code, data);
        } catch (RuntimeException notFound) {
            if (found) throw notFound; // the request was there: the caller's result handler threw
            // The request is looked up by its filter's hash, kept from when it was started: an
            // intent changed since (an implicit one, resolved) is found by comparing filters.
            Object instrumentation = Shadow.extract(
                    ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            java.util.Map<?, ?> requests = ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
            for (java.util.Map.Entry<?, ?> entry : requests.entrySet()) {
                if (((Intent.FilterComparison) entry.getKey()).getIntent().filterEquals(request)) {
                    ReflectionHelpers.callInstanceMethod(shadowOf(caller), "internalCallDispatchActivityResult",
                            ReflectionHelpers.ClassParameter.from(String.class, ReflectionHelpers.getField(entry.getValue(), "target")),
                            ReflectionHelpers.ClassParameter.from(int.class, ReflectionHelpers.getField(entry.getValue(), "requestCode")),
                            ReflectionHelpers.ClassParameter.from(int.class, code),
                            ReflectionHelpers.ClassParameter.from(Intent.class, data));
                    return;
                }
            }
            // it was started without asking for a result
        }
    }

    /** Draws the screen as a frame would: scrolls and animations move on in View.draw. */
    private void drawFrame() {
        if (stack.isEmpty()) return;
        View root = root();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            // View animations read the frame time that only the framework's own draw sets.
            try {
                java.lang.reflect.Field attach = View.class.getDeclaredField("mAttachInfo");
                attach.setAccessible(true);
                Object info = attach.get(root);
                if (info != null) {
                    java.lang.reflect.Field time = info.getClass().getDeclaredField("mDrawingTime");
                    time.setAccessible(true);
                    time.setLong(info, android.os.SystemClock.uptimeMillis());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            Picture picture = new Picture();
            root.draw(picture.beginRecording(root.getWidth(), root.getHeight()));
            picture.endRecording();
        }
    }

    private void open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (resolved == null) {
                System.out.println("[start] nothing handles " + intent);
                return;
            }
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        System.out.println("[start] -> " + component.getClassName() + " " + intent);
        // As the framework does: CLEAR_TOP (or singleTask) finishes the activities above a running
        // instance; SINGLE_TOP (or singleTop/singleTask) hands the intent to it instead of a new one.
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean reuse = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP
                || mode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity running = stack.get(i).get();
            if (!running.getClass().getName().equals(component.getClassName()) || running.isFinishing()) continue;
            if (!clearTop && !(reuse && i == stack.size() - 1)) break;
            for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
            closeFinished();
            if (reuse) {
                stack.get(i).newIntent(intent);
                return;
            }
            running.finish();
            closeFinished();
            break;
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        intents.add(intent);
        controller.setup();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The window on top of the top activity: its latest shown dialog or popup window, else its own
     * window. Windows of activities below it, or finished, don't count.
     */
    public View root() {
        Activity top = top();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (window.isShown() && window.getWidth() > 0 && activityOf(window.getContext()) == top) {
                return window;
            }
        }
        return top.getWindow().getDecorView();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * One step: tap:TEXT, tapid:ID (tapid:ID#N: the N-th shown view with that id), type:ID=TEXT
     * (type:ID#N=TEXT: into the N-th field with that id),
     * sms:ID=PHONE (types the code that the stand-in server last sent to PHONE, as the user reads
     * it off the SMS), press:TEXT (a long press), swipe:ID=up|down|left|right (a drag on view ID),
     * rate:ID=N (a touch on the N-th star of rating bar ID), touch:X,Y (a tap at that point of the
     * window, in the PNG's pixels, for what shows no text or id), back, wait:MILLIS,
     * js:NAME.METHOD=ARGS (see callJavascript) or push:JSON (see push); then the app settles and
     * the toasts shown meanwhile are printed. A tap on a disabled view does nothing.
     */
    public Host run(String step) throws Exception {
        System.out.println("[start] step " + step);
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        if (step.startsWith("tap:")) {
            View view = findByText(root(), arg);
            if (view == null) throw new IllegalStateException("no visible view shows " + arg);
            // Up to the first clickable view, or to a ListView or GridView row.
            while (!view.isClickable() && view.getParent() instanceof View
                    && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isEnabled()) {
                System.out.println("[start] " + arg + " is disabled: the tap does nothing");
            } else if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (step.startsWith("tapid:")) {
            String[] parts = arg.split("#", 2);
            View view = parts.length == 1 ? byId(arg) : nthWithId(parts[0], Integer.parseInt(parts[1]));
            if (view.isEnabled()) {
                view.performClick();
            } else {
                System.out.println("[start] " + arg + " is disabled: the tap does nothing");
            }
        } else if (step.startsWith("type:") || step.startsWith("sms:")) {
            String[] parts = arg.split("=", 2);
            if (step.startsWith("sms:")) {
                parts[1] = TestMyxxApplication.server().store().lastVerifyCode(parts[1]);
                if (parts[1] == null) throw new IllegalStateException("no code sent to " + arg);
            }
            // A form's own field view may wrap the EditText; ID#N is the N-th field with that id.
            String[] field = parts[0].split("#", 2);
            first(field.length == 1 ? byId(parts[0]) : nthWithId(field[0], Integer.parseInt(field[1])), EditText.class).setText(parts[1]);
        } else if (step.startsWith("press:")) {
            press(arg);
        } else if (step.startsWith("swipe:")) {
            String[] parts = arg.split("=", 2);
            swipe(byId(parts[0]), parts[1]);
        } else if (step.startsWith("rate:")) {
            String[] parts = arg.split("=", 2);
            rate(first(byId(parts[0]), RatingBar.class), Integer.parseInt(parts[1]));
        } else if (step.startsWith("touch:")) {
            String[] xy = arg.split(",");
            float[] at = {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
            finger(0, at, at);
        } else if (step.equals("back")) {
            top().onBackPressed();
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(arg));
        } else if (step.startsWith("js:")) {
            callJavascript(arg);
        } else if (step.startsWith("push:")) {
            push(arg);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle(3000);
        printToasts(toasts);
        return this;
    }

    /** Prints the toasts shown after the first shown ones, with their texts. */
    private static void printToasts(int shown) {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(shown, toasts.size())) {
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("[start] toast: " + (text != null ? text : String.join(" ", textsOf(toast.getView()))));
        }
    }

    /** A long press on the view that shows text: the finger stays down past the long-press timeout. */
    private void press(String text) {
        View view = findByText(root(), text);
        if (view == null) throw new IllegalStateException("no visible view shows " + text);
        float[] at = at(view, 0.5f, 0.5f);
        finger(ViewConfiguration.getLongPressTimeout() + 100, at, at);
    }

    /** A drag over view: up moves the finger from near its bottom to near its top, and so on. */
    public void swipe(View view, String direction) {
        float[] from = {0.5f, 0.5f}, to = {0.5f, 0.5f};
        int axis = direction.equals("up") || direction.equals("down") ? 1 : 0;
        boolean back = direction.equals("up") || direction.equals("left");
        from[axis] = back ? 0.8f : 0.2f;
        to[axis] = back ? 0.2f : 0.8f;
        float[][] points = new float[6][];
        for (int k = 0; k <= 5; k++) {
            points[k] = at(view, from[0] + (to[0] - from[0]) * k / 5, from[1] + (to[1] - from[1]) * k / 5);
        }
        finger(0, points);
    }

    /** A touch on the n-th star of bar, inside its right half. */
    private void rate(RatingBar bar, int n) {
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = (bar.getPaddingLeft() + width * (n - 0.25f) / bar.getNumStars()) / bar.getWidth();
        float[] at = at(bar, x, 0.5f);
        finger(0, at, at);
    }

    /** Where the point at fractions (fx, fy) of view's size lies in its window. */
    private static float[] at(View view, float fx, float fy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() * fx, at[1] + view.getHeight() * fy};
    }

    /**
     * A finger on the screen, through the window's root as the screen delivers touches: down at
     * the first point, held for holdMillis while the app runs, moved through the others (20 ms
     * apart by the events' times) and up at the last.
     */
    private void finger(long holdMillis, float[]... points) {
        View root = root();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, points[0]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        long t = SystemClock.uptimeMillis();
        for (int k = 1; k < points.length; k++) {
            root.dispatchTouchEvent(touch(down, t + k * 20, MotionEvent.ACTION_MOVE, points[k]));
        }
        root.dispatchTouchEvent(touch(down, t + points.length * 20, MotionEvent.ACTION_UP, points[points.length - 1]));
    }

    private static MotionEvent touch(long down, long time, int action, float[] at) {
        MotionEvent event = MotionEvent.obtain(down, time, action, at[0], at[1], 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    public View byId(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        View view = id == 0 ? null : root().findViewById(id);
        if (view == null) throw new IllegalStateException("no view with id " + name);
        return view;
    }

    /** The n-th shown view (from 1, in the order of the layout) with that id. */
    private View nthWithId(String name, int n) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        List<View> found = new ArrayList<>();
        withId(root(), id, found);
        if (id == 0 || found.size() < n) throw new IllegalStateException("no view " + n + " with id " + name);
        return found.get(n - 1);
    }

    private static void withId(View view, int id, List<View> out) {
        if (!onScreen(view)) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The view itself or the first view of that type inside it (a form's field may wrap it). */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shown, and inside the window where it is (a ViewPager's other pages lie outside it). */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return view.isShown() && at[0] < window.getWidth() && at[1] < window.getHeight()
                && at[0] + view.getWidth() > 0 && at[1] + view.getHeight() > 0;
    }

    private static View findByText(View view, String text) {
        if (!onScreen(view)) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (text.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts on screen (the top dialog, else the top activity). */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        texts(root(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (!onScreen(view)) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The texts of a view that is not on screen (a toast's). */
    private static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Prints the activity and its texts and writes a PNG of the screen. */
    public void report(String png) throws Exception {
        View root = root();
        System.out.println("[start] activity: " + top().getClass().getName());
        System.out.println("[start] texts: " + texts());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(png);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] screen: " + file.getAbsolutePath());
    }

    /**
     * What a page's script does with a JavaScript interface object, for the H5 pages that the host
     * doesn't run: NAME.METHOD=ARGS calls the @JavascriptInterface method METHOD of the object that
     * the app added as NAME to the WebView on screen. ARGS are the script's arguments, JSON values
     * separated by commas (null for none); an object stands for its JSON text, as the bridge's
     * script sends it.
     */
    private void callJavascript(String call) throws Exception {
        String[] parts = call.split("=", 2);
        String name = parts[0].substring(0, parts[0].lastIndexOf('.'));
        String method = parts[0].substring(parts[0].lastIndexOf('.') + 1);
        JSONArray values = new JSONArray("[" + (parts.length > 1 ? parts[1] : "") + "]");
        Object[] args = new Object[values.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = values.isNull(i) ? null : values.get(i).toString();
        }
        Object target = javascriptInterface(top().getWindow().getDecorView(), name);
        if (target == null) throw new IllegalStateException("no WebView on screen has " + name);
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterTypes().length == args.length
                    && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                candidate.invoke(target, args);
                return;
            }
        }
        throw new IllegalStateException(name + " has no @JavascriptInterface " + method + " of " + args.length + " arguments");
    }

    private static Object javascriptInterface(View view, String name) {
        if (!view.isShown()) return null;
        if (view instanceof WebView) return shadowOf((WebView) view).getJavascriptInterface(name);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Object found = javascriptInterface(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A push, as the push stand-in delivers one: a broadcast to the app's push receiver (see the
     * stand-in's MessageReceiver). JSON holds its fields: content, a message to the app (an object
     * stands for its JSON text); or title, summary and extraMap, a notification, which arrives in
     * the tray and which the user then opens.
     */
    private static void push(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject push = new JSONObject(json);
        if (push.has("content")) {
            app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                    .putExtra("messageId", push.optString("messageId"))
                    .putExtra("title", push.optString("title"))
                    .putExtra("content", push.get("content").toString()));
        } else {
            for (String action : new String[] {MessageReceiver.ACTION_NOTIFICATION, MessageReceiver.ACTION_NOTIFICATION_OPENED}) {
                app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                        .putExtra("title", push.optString("title"))
                        .putExtra("summary", push.optString("summary"))
                        .putExtra("extraMap", push.has("extraMap") ? push.get("extraMap").toString() : null));
            }
        }
    }
}
