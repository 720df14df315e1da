/*
 * Finds every generated binding class by listing the source files in two folders, loads each class
 * by name and calls its static inflate(LayoutInflater) through reflection. A binding fails if it
 * has no root view or if any public View field is left null. Failures are collected instead of
 * thrown, so one run reports every broken binding, and a fixed class count catches files that were
 * added or removed.
 */
package app.binding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.calvobex.kyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/** Every binding class of app/binding and app/ui/binding inflates its layout and finds all its views. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Sets AppTheme before create so that layouts using theme attributes can resolve them when
        // inflated.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        LayoutInflater inflater = controller.create().get().getLayoutInflater();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String dir : new String[] {"app/binding", "app/ui/binding"}) {
            // The path is relative to the working directory, so the test must run from the module
            // root; if the folder is absent, listFiles returns null and the loop throws
            // NullPointerException.
            for (File file : new File("src/main/java/" + dir).listFiles()) {
                // The class name comes from the path, so "app/ui/binding/XBinding.java" loads
                // "app.ui.binding.XBinding".
                Class<?> type = Class.forName(dir.replace('/', '.') + "." + file.getName().replace(".java", ""));
                count++;
                try {
                    // Passing null as the receiver works only because inflate is static; a class
                    // without that method throws NoSuchMethodException and fails the whole test at
                    // once.
                    ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                    if (binding.getRoot() == null) {
                        failures.add(type.getSimpleName() + ": no root");
                    }
                    // getFields returns only public fields, including inherited ones, so only the
                    // exposed view references are checked.
                    for (Field field : type.getFields()) {
                        if (View.class.isAssignableFrom(field.getType()) && field.get(binding) == null) {
                            failures.add(type.getSimpleName() + "." + field.getName() + " is null");
                        }
                    }
                } catch (InvocationTargetException e) {
                    // An exception thrown inside inflate arrives wrapped; its cause is recorded
                    // and the loop goes on to the next class.
                    failures.add(type.getSimpleName() + ": " + e.getCause());
                }
            }
        }
        // Pins the number of binding files at 35, so an empty folder cannot pass and any added or
        // removed binding needs this number changed.
        assertEquals(35, count);
        // Comparing against "[]" puts every recorded failure into the assertion message.
        assertEquals("[]", failures.toString());
    }
}
