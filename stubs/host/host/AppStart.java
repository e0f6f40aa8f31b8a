// The start (not a test): opens the app under Robolectric as a user would, with the permissions
// allowed, prints what MainActivity shows, then opens Settings from the menu and prints that screen.
// Run with: mvn -q test -Dtest=AppStart
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.R;
import com.selreto.quickvoicerecorder.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Host.install(true);
        ActivityController<MainActivity> main = Host.open(MainActivity.class, null);
        print("Main screen", main.get());
        shadowOf(main.get()).clickMenuItem(R.id.setting_item);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<SettingsActivity> settings = Host.open(SettingsActivity.class, next);
        ShadowLooper.idleMainLooper();
        print("Settings screen", settings.get());
    }

    static void print(String title, Activity activity) {
        ShadowLooper.idleMainLooper();
        System.out.println("=== " + title + " (" + activity.getClass().getSimpleName() + ")");
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        walk(root);
    }

    static void walk(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            System.out.println("toolbar: " + toolbar.getTitle());
            Menu menu = toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    System.out.println("menu item: " + menu.getItem(i).getTitle());
                }
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view instanceof Button ? "button: " : "text: ") + ((TextView) view).getText());
        } else if (view.isClickable() && view.getId() > 0) {
            System.out.println("button: " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i));
            }
        }
    }
}
