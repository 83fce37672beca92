// The host's part of the start (Robolectric stands in for the phone): starts the content server
// stand-in, points the app's server settings (Utils.URL, Utils.URL_2) at it, opens the manifest's
// launcher activity as the launcher intent would, lets SplashActivity hand over to MainActivity
// and prints what MainActivity then shows: its title and the list's rows.
// Run from the project's root: mvn -q test-compile exec:exec
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.MainActivity;
import com.MyRecycleFragment;
import com.R;
import com.belsavel.utils.ListData;
import com.belsavel.utils.Utils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static ContentServer Server;

    public static void main(String[] args) {
        Result Result = JUnitCore.runClasses(Launcher.class);
        for (Failure Failure : Result.getFailures()) System.err.println(Failure.getTrace());
        System.exit(Result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void Start() throws Exception {
        MainActivity Main = Open();
        System.out.println(Main.getSupportActionBar().getTitle());
        RecyclerView List = Main.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> Adapter = List.getAdapter();
        for (int i = 0; i < Adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder Row = Adapter.createViewHolder(List, Adapter.getItemViewType(i));
            Adapter.bindViewHolder(Row, i);
            System.out.println("  " + ((TextView) Row.itemView.findViewById(R.id.txt_list_title)).getText()
                    + "  (" + ((TextView) Row.itemView.findViewById(R.id.txt_list_creator)).getText() + ")");
        }
        Server.Stop();
    }

    /** Starts the content server stand-in once and points the app's server settings at it. */
    public static void Serve() throws IOException {
        if (Server == null) Server = new ContentServer(new File("stubs/data"));
        Utils.URL = Server.Url + "maps/";
        Utils.URL_2 = Server.Url;
    }

    /** Opens the manifest's launcher activity as the launcher icon would. */
    public static Activity Splash() throws Exception {
        Intent Launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(
                Class.forName(Launch.getComponent().getClassName()).asSubclass(Activity.class), Launch).setup().get();
    }

    /** Opens the app on the content server stand-in; returns MainActivity once its list shows. */
    public static MainActivity Open() throws Exception {
        Serve();
        Activity Splash = Splash();
        Intent Next = WaitFor(() -> shadowOf(Splash).getNextStartedActivity());
        MainActivity Main = Robolectric.buildActivity(MainActivity.class, Next).setup().get();
        WaitFor(() -> Main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MyRecycleFragment
                && !ListData.List2.isEmpty());
        return Main;
    }

    /**
     * Runs the main looper, its clock 100 ms ahead a round, while background work goes on, until
     * Check gives a value other than null and false; fails after 20 seconds.
     */
    public static <T> T WaitFor(Supplier<T> Check) throws InterruptedException {
        long End = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < End) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T Value = Check.get();
            if (Value != null && !Boolean.FALSE.equals(Value)) return Value;
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out waiting");
    }
}
