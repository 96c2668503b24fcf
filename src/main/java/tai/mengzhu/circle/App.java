/*
 * Initializes LitePal with the application before any screen touches the database.
 */
package tai.mengzhu.circle;

import android.app.Application;

import org.litepal.LitePal;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
