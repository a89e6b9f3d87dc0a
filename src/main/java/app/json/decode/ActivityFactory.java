/*
 * Builds one of three launch objects chosen by the component index fixed at construction: a
 * starter for the chat activity, a starter for the main activity bound to the module's handler, or
 * a channel factory over the module's activity starter. Each invoke call constructs a new object
 * from fields of the shared startup module.
 */
package app.json.decode;

import android.os.Handler;

import channel.ChannelFactory;
import com.renratro.titan.TitanApp;
import com.renratro.titan.activity.KDDIMainActivity;
import com.renratro.titan.chat.ui.ChatActivity;
import launcher.ActivityStarter;
import launcher.MainActivityStarter;
import startup.StartupModule;

public final class ActivityFactory implements n4.a_2 {

    public final StartupModule module;
    public final int component;

    public ActivityFactory(StartupModule module, int i) {
        this.component = i;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        int i = this.component;
        StartupModule module = this.module;
        switch (i) {
            case 0:
                return new ActivityStarter((TitanApp) module.app, ChatActivity.class.getName());
            case 1:
                TitanApp application = (TitanApp) module.app;
                String name = KDDIMainActivity.class.getName();
                // The handler is read from the holder when invoke runs, so whatever it holds at
                // that moment goes into the starter, null if nothing has assigned it yet.
                Handler handler = ((HandlerHolder) module.handlerHolder).handler;
                return new MainActivityStarter(application, name, handler);
            // Every index other than 0 or 1, negative ones included, ends here and yields a
            // channel factory.
            default:
                return new ChannelFactory((ActivityStarter) ((a4.m) module.activityStarterLazy).getValue());
        }
    }
}
